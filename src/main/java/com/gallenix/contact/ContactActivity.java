/*
 * Lists the device's contacts and sends the numbers the user picks to the server. Contacts come
 * from the ContactUtil cache, or from its background load on the first visit. Each contact gets an
 * A–Z or # letter from its pinyin and is sorted for the side bar. The check callbacks, select-all
 * and the filter box all work on the same SourceDateList and keep phoneNumList in step with the
 * ticked rows. The next button joins phoneNumList with commas and sends it through ShareTask,
 * first going through VerifyPhoneActivity if the member's mobile fails the format check.
 */
package com.gallenix.contact;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallenix.activity.activity.AwardDetailActivity;
import com.gallenix.activity.activity.ShareSuccessActivity;
import com.gallenix.activity.activity.VerifyPhoneActivity;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IActivity;
import com.gallenix.obj.MemberShareDataObj;
import com.gallenix.util.Argument;
import com.gallenix.util.CheckFormatUtil;
import com.gallenix.util.ImmerseUtil;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.Response;
import com.talberio.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public class ContactActivity extends IActivity {
	/**
	 * Request code for the phone verification screen; onActivityResult sends the numbers only for
	 * a result carrying this code.
	 */
	public static final int requestCode = 1;
	
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private EditText mClearEditText;
	private CharacterParser characterParser;
	/**
	 * Stays null until contacts arrive, so filterData and setAllCheck do nothing before then.
	 */
	private List<SortModel> SourceDateList;
	private PinyinComparator pinyinComparator;
	private CheckBox allCheck_cb;
	private LinearLayout allCheck_ll;
	/**
	 * Comma-joined numbers held while the user verifies a phone, then sent from onActivityResult.
	 */
	private String phoneNums;
	private TextView tvCheckedPeople, tvCanGetMoney;
	private LinearLayout llNext;
	/**
	 * Numbers of the ticked rows in tap order; List.remove drops only the first equal entry when
	 * two contacts share a number.
	 */
	private List<String> phoneNumList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		initViews();
		super.initControls();
		ImmerseUtil.setImmerseLayout(
				(ViewGroup) findViewById(R.id.for_immerse), this);
		allCheck_cb = (CheckBox) getView(R.id.contact_allcheck_cb);
		allCheck_ll = (LinearLayout) getView(R.id.contact_allcheck_ll);
		allCheck_ll.setOnClickListener(mOnClickListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The models live in the ContactUtil cache and are reused by the next ContactActivity, so
		// their check flags are reset here.
		ContactUtil.getInstance().clearCheckedCount();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && ContactActivity.requestCode == requestCode) {
			// 如果是跳转验证手机号码
			// 判断phoneNums是不是为空
			if (!TextUtils.isEmpty(phoneNums)) {
				shareByContact(phoneNums);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initViews() {
		tvCheckedPeople = (TextView) findViewById(R.id.contact_checkedPeople_tv);
		tvCanGetMoney = (TextView) findViewById(R.id.contact_canGetMoney_tv);
		llNext = (LinearLayout) findViewById(R.id.contact_next_ll);
		llNext.setOnClickListener(mOnClickListener);

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = adapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							sortListView.setSelection(position);
						}
					}
				});
		
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// A tap on the row is a tap on its check box, which also counts the number
				view.findViewById(R.id.contact_cb).performClick();
			}
		});

		mClearEditText = (EditText) findViewById(R.id.filter_edit);
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
						if(s!=null){
							filterData(s.toString());
						}
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {}
					@Override
					public void afterTextChanged(Editable s) {}
		});
		getContacts();
	}

	private void getContacts() {
		// The first visit loads in the background; later visits read the cached list at once.
		if (ContactUtil.getInstance().getContact() == null) {
			ContactUtil.getInstance().getContactBackground(ContactActivity.this,
					new ContactUtil.ContactCallBack() {
						@Override
						public void onGetContactSuccess(List<SortModel> list) {
							dealGetContactSuccess(list);
						}
					});
		}else{
			dealGetContactSuccess(ContactUtil.getInstance().getContact());
		}
	}
	
	public void dealGetContactSuccess(List<SortModel> list){
		findViewById(R.id.contact_pb).setVisibility(View.GONE);
		// An empty result creates no adapter, so SourceDateList stays null and the filter and
		// select-all have no effect.
		if(list.isEmpty()){
			Toast.makeText(ContactActivity.this, "通讯获取失败，请检查是否给予该应用获取通讯录权限", Toast.LENGTH_SHORT).show();
		}else{
			sideBar.setVisibility(View.VISIBLE);
			SourceDateList = filledData(list);
			// 根据a-z进行排序源数据
			Collections.sort(SourceDateList, pinyinComparator);
			adapter = new SortAdapter(ContactActivity.this, SourceDateList,new SortAdapter.OnCheckCallback() {
						@Override
						public void onUncheck(SortModel m) {
							phoneNumList.remove(m.getPhone());
							// The amount is capped at 200 but the people count is not; for
							// example, 250 ticked numbers show 200 as the amount and 250 as the
							// count.
							int max = phoneNumList.size();
							if (max > 200) {
								max = 200;
							}
							tvCanGetMoney.setText("\uffe5" + max);
							tvCheckedPeople.setText(phoneNumList.size() + "人");
						}
						@Override
						public void onChecked(SortModel m) {
							phoneNumList.add(m.getPhone());
							int max = phoneNumList.size();
							if (max > 200) {
								max = 200;
							}
							tvCanGetMoney.setText("\uffe5" + max);
							tvCheckedPeople.setText(phoneNumList.size() + "人");
						}
			});
			sortListView.setAdapter(adapter);
		}
		
	}

	/**
	 * The argument is the checkbox state before this click, and the box is flipped. true clears
	 * the list and all flags. false checks every contact and makes the list all their numbers.
	 */
	private void setAllCheck(boolean showallCheck) {
		allCheck_cb.setChecked(!showallCheck);
		// After the loop the list holds either every contact's number or none.
		if(SourceDateList!=null){
			phoneNumList.clear();
			for (SortModel model : SourceDateList) {
				if (showallCheck) {
					model.setChecked(false);
				} else {
					model.setChecked(true);
					phoneNumList.add(model.getPhone());
				}

			}
			int max = phoneNumList.size();
			if (max > 200) {
				max = 200;
			}
			tvCanGetMoney.setText("\uffe5" + max);
			tvCheckedPeople.setText(phoneNumList.size() + "人");
			// Redraws the rows so their check boxes match the changed flags.
			adapter.notifyDataSetChanged();
		}
	}

	private List<SortModel> filledData(List<SortModel> list) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < list.size(); i++) {
			SortModel sortModel = list.get(i);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(list.get(i).getName());
			// The uppercased first pinyin character becomes the section letter; anything outside
			// A–Z falls into the # section.
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 *
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		if(SourceDateList!=null){
			List<SortModel> filterDateList = new ArrayList<SortModel>();
			// Empty input brings back the full list.
			if (TextUtils.isEmpty(filterStr)) {
				filterDateList = SourceDateList;
			} else {
				filterDateList.clear();
				for (SortModel sortModel : SourceDateList) {
					String name = sortModel.getName();
					// A contact matches if the typed text occurs anywhere in its name or starts
					// its pinyin; the match is case-sensitive.
					if (name.indexOf(filterStr.toString()) != -1
							|| characterParser.getSelling(name).startsWith(
									filterStr.toString())) {
						filterDateList.add(sortModel);
					}
				}
			}
			// 根据a-z进行排序
			Collections.sort(filterDateList, pinyinComparator);
			adapter.updateListView(filterDateList);
		}
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.contact_allcheck_ll:
				// Passes the box state before this click; setAllCheck flips it.
				setAllCheck(allCheck_cb.isChecked());
				break;
			case R.id.contact_next_ll:
				if (phoneNumList.size() <= 0) {
					toast("请选择通讯录好友");
				} else {
					// Each number is followed by a comma and the last comma is removed below, so
					// two numbers "a" and "b" become "a,b".
					StringBuffer sb = new StringBuffer();
					for (String phoneNum : phoneNumList) {
						sb.append(phoneNum + ",");
					}
					if (app.getMember() != null) {
						// 判断用户手机号码有没有验证，即有没有绑定
						if (!CheckFormatUtil.checkPhoneNumber(app.getMember().getMobile())) {
							phoneNums = sb.deleteCharAt(sb.length()-1).toString();
							Intent intent = new Intent(ContactActivity.this,VerifyPhoneActivity.class);
							intent.putExtra("showTip", true);
							startActivityForResult(intent,requestCode);
						} else {
							sb.deleteCharAt(sb.length()-1);
							// Blocks repeat taps until ShareTask's onPostExecute or onCancelled
							// makes the button clickable again.
							llNext.setClickable(false);
							shareByContact(sb.toString());
						}
					}
				}
			default:
				break;
			}
			
		}
	};
	
	// 通过通讯录号码分享
	private void shareByContact(String phoneNum){
		// Each share runs on its own new single-thread executor.
		new ShareTask(phoneNum).executeOnExecutor(Executors.newSingleThreadExecutor());
	}
	
	class ShareTask extends AsyncTask<Void, Integer, MemberShareDataObj> {
		private String phoneNums;
		public ShareTask(String phoneNums){
			this.phoneNums = phoneNums;
		}
		
		@Override
		protected MemberShareDataObj doInBackground(Void... params) {
			// Sends type 1 with the comma-joined numbers and the member id; a failed response
			// gives null.
			Response r = app.getApi().call(BaseApi.MEMBER_URL, "activeApi","addMemberShareData",
					new Argument("type", 1),
					new Argument("dataValue", phoneNums),
					new Argument("memberId",app.getMember().getId()));
			if (r.isSuccess()) {
				return JsonUtil.fromJson(r.getResultJson(), MemberShareDataObj.class);
			}else{
				return null;
			}
		}

		@Override
		protected void onCancelled() {
			llNext.setClickable(true);
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(MemberShareDataObj result) {
			llNext.setClickable(true);
			if (result != null) {
				// A count of zero means nothing was sent. A reward of zero means the invite limit
				// was reached, which leads to the award details screen. Otherwise the reward is
				// passed to the success screen.
				if(result.getCount() <=0){
					Toast.makeText(ContactActivity.this, "推荐失败，可能所选号码已被推送过", Toast.LENGTH_SHORT).show();
				}else{
					if(result.getReward() <= 0){
						Toast.makeText(ContactActivity.this, "手机邀请已达限额", Toast.LENGTH_SHORT).show();
						finish();
						toNextActivity(AwardDetailActivity.class, null);
					}else{
						Toast.makeText(ContactActivity.this, "推荐成功"+result.getCount()+"人", Toast.LENGTH_SHORT).show();
						Intent it = new Intent(ContactActivity.this,ShareSuccessActivity.class);
						it.putExtra("shareWay", 1);
						it.putExtra("shareMoney", result.getReward());
						startActivity(it);
						finish();
					}
				}
			} else {
				// A null result still opens the success screen with a share amount of 0, and this
				// screen stays open.
				Toast.makeText(ContactActivity.this, "推荐失败，可能所选号码已被推送过", Toast.LENGTH_SHORT).show();
				Intent it = new Intent(ContactActivity.this,ShareSuccessActivity.class);
				it.putExtra("shareMoney", 0);
				startActivity(it);
			}
			// Closes the dialog shown in onPreExecute on every completed path.
			app.dismissDialog();
		}

		@Override
		protected void onPreExecute() {
			app.showDialog(ContactActivity.this);
		}
	}
}
