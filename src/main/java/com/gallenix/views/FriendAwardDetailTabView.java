/*
 * Builds a tab page of invitation records for the friend-sharing source. Construction inflates the
 * layout, binds an adapter to its list, and at once asks the member API for the invite log with
 * sourceType 1. A non-empty parsed list of InviteObj replaces the adapter contents and hides
 * empty_view; an empty list or an unsuccessful response shows it.
 */
package com.gallenix.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.gallenix.adapt.FriendAwardDetailAdapter;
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

public class FriendAwardDetailTabView {
	
	private View mTab1View;
	private IActivity act;
	private FriendAwardDetailAdapter mFriendAwardDetailAdapter;
	private ListView award_lv;;
	
	public FriendAwardDetailTabView(IActivity context) {
		this.act = context;
		mTab1View = LayoutInflater.from(context).inflate(R.layout.view_tab_friend_awarddetail, null);
		award_lv=(ListView) mTab1View.findViewById(R.id.friend_award_detial_lv);
		mFriendAwardDetailAdapter=new FriendAwardDetailAdapter(context);
		award_lv.setAdapter(mFriendAwardDetailAdapter);
		// The request starts only after the adapter is bound, so the callback can fill it
		// directly.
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
						mFriendAwardDetailAdapter.replayDatas(objList);
						setEmptyView(View.GONE);
					}
				}else{
					setEmptyView(View.VISIBLE);
				}

			}
		};
		// Reads the member id at construction, so a member must already be set on the application.
		awardTask.addArguments(new Argument("memberId", ((IActivity) act).app.getMember().getId()), new Argument("sourceType", "1"));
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
