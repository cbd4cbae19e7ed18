/*
 * Shows the member's prize list: on construction it inflates the tab layout, attaches an adapter
 * to the list and at once requests the invite log from the member API. The task's result either
 * fills the adapter or reveals the empty view, so the adapter has to be attached before the
 * request starts.
 */
package com.gallenix.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.gallenix.adapt.RestaurantAwardDetailAdapter;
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

/***
 * 我的奖品
 */
public class RestaurantAwardDetailTabView {

    private View mTab1View = null;
    private IActivity act;
    private RestaurantAwardDetailAdapter mRestaurantAwardDetailAdapter;
    private ListView award_lv;

    public RestaurantAwardDetailTabView(IActivity context) {
        act = context;
        mTab1View = LayoutInflater.from(context).inflate(R.layout.view_tab_restaurant_awarddetail, null);
        award_lv = (ListView) mTab1View.findViewById(R.id.restaurant_award_detial_lv);
        mRestaurantAwardDetailAdapter = new RestaurantAwardDetailAdapter(context);
        award_lv.setAdapter(mRestaurantAwardDetailAdapter);
        getAwardDetial();
    }

    private void getAwardDetial() {
        ApiTask awardTask = new ApiTask(act, BaseApi.MEMBER_URL, "activeApi", "inviteLogList") {
            @Override
            protected void onPostExecute(Response result) {
                super.onPostExecute(result);
                if (null != result && result.isSuccess()) {
                    Type type = new TypeToken<List<InviteObj>>() {
                    }.getType();
                    List<InviteObj> objList = JsonUtil.fromJson(result.getResultJson(), type);
                    // Only a non-empty list hides the empty view and replaces the adapter's data.
                    // A successful empty list, a failed response and a null response all leave the
                    // empty view visible.
                    if (objList.isEmpty()) {
                        setEmptyView(View.VISIBLE);
                    } else {
                        setEmptyView(View.GONE);
                        mRestaurantAwardDetailAdapter.replayDatas(objList);
                    }
                }else{                	
	            	setEmptyView(View.VISIBLE);
	            }
            }
        };
        // The member id is read from the application's current member when the request is built.
        awardTask.addArguments(new Argument("memberId", ((IActivity) act).app.getMember().getId()), new Argument("sourceType", "6"));
        awardTask.execute();
    }

    /**
     * Looks the empty view up inside this tab's own layout, so it toggles only this tab's
     * placeholder.
     */
    private void setEmptyView(int visibility){
    	getView().findViewById(R.id.empty_view).setVisibility(visibility);
    }
    
    public View getView() {
        return mTab1View;
    }
}
