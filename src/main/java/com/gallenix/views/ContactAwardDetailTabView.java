/*
 * Builds a tab page listing invitation records. The constructor inflates the layout, attaches an
 * adapter to its list and immediately requests the invite log from the member API with sourceType
 * 5. The response is parsed as a list of InviteObj. A non-empty list replaces the adapter's data
 * and hides empty_view; an empty list, or a failed or null response, shows it.
 */
package com.gallenix.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.gallenix.adapt.ContactAwardDetailAdapter;
import com.gallenix.api.ApiTask;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IActivity;
import com.gallenix.obj.InviteObj;
import com.gallenix.util.Argument;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.Response;
import com.talberio.R;

import java.lang.reflect.Type;
import java.util.List;

public class ContactAwardDetailTabView {
	
	private View mTab1View;
	private IActivity act;
	private ContactAwardDetailAdapter mContactAwardDetailAdapter;
	private ListView award_lv;;
	
	public ContactAwardDetailTabView(IActivity context) {
		this.act = context;
		mTab1View = LayoutInflater.from(context).inflate(R.layout.view_tab_contact_awarddetail, null);
		award_lv=(ListView) mTab1View.findViewById(R.id.contact_award_detial_lv);
		mContactAwardDetailAdapter=new ContactAwardDetailAdapter(context);
		award_lv.setAdapter(mContactAwardDetailAdapter);
		// The adapter is attached before the request starts, so the callback only has to swap its
		// data.
		getAwardDetial();
	}

	// 获取邀请详情
		private void getAwardDetial() {
			ApiTask awardTask = new ApiTask(act, BaseApi.MEMBER_URL, "activeApi", "inviteLogList") {
				@Override
				protected void onPostExecute(Response result) {
					super.onPostExecute(result);
					if (result != null && result.isSuccess()) {
						Type type = new TypeToken<List<InviteObj>>() {
						}.getType();
						List<InviteObj> objList = JsonUtil.fromJson(result.getResultJson(), type);
						if (objList.isEmpty()) {
							setEmptyView(View.VISIBLE);
						} else {
							mContactAwardDetailAdapter.replayDatas(objList);
							setEmptyView(View.GONE);
						}
					}else{
						setEmptyView(View.VISIBLE);
					}

				}
			};
			// The member id is read here, so app.getMember() must be non-null when the tab is
			// created.
			awardTask.addArguments(new Argument("memberId", ((IActivity) act).app.getMember().getId()), new Argument("sourceType", "5"));
			awardTask.execute();
		}

		//设置空界面或无网络界面
		private void setEmptyView(int value) {
			getView().findViewById(R.id.empty_view).setVisibility(value);
		}

	
	
	public View getView() {

		return mTab1View;
	}

}
