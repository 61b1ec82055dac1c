/*
 * Fills FriendActivity's header from the team count reply. On status "1" it decrypts a
 * FriendModel, sets the referrer line and the tv_people text, and shows or hides tv_b.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.ViewIds;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.FriendModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class TeamCountCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final  FriendActivity friendActivity;

    TeamCountCallback(String keyName,Context context,Class<NewServiceModel> clazz,Activity activity,FriendActivity friendActivity,HttpParams httpParams){
        super(keyName,context,clazz);
        this.friendActivity=friendActivity;
    }
    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);

        ((SmartRefreshLayout)friendActivity.findView(ViewIds.refreshLayout)).finishRefresh();
        NewServiceModel model = response.body();
        if (model != null && Intrinsics.areEqual("1", model.getStatus())) {

            FriendModel friendModel = JSON.parseObject(AesUtil.INSTANCE.decryptWithDefaultKey(model.getData()), FriendModel.class);
            TextView thisTv;
            // When getUpid() is "0", only the label is shown and tv_b, which FriendActivity routes
            // to BindPeopleActivity, is made visible. Any other value appends getUpName() to the
            // label and hides tv_b.
            if (Intrinsics.areEqual(friendModel.getUpid(), "0")) {
                thisTv= (TextView) friendActivity.findView(ViewIds.tv_a);
                thisTv.setText("我的推荐人：");
                thisTv = (TextView) friendActivity.findView(ViewIds.tv_b);
                thisTv.setVisibility(View.VISIBLE);
            } else {
                thisTv = (TextView) friendActivity.findView(ViewIds.tv_a);
                thisTv.setText("我的推荐人：" + friendModel.getUpName());
                thisTv = (TextView) friendActivity.findView(ViewIds.tv_b);
                thisTv.setVisibility(View.GONE);
            }

            thisTv = (TextView) friendActivity.findView(ViewIds.tv_people);
            // The tv_people text is updated only on status "1"; otherwise the previous value
            // stays.
            thisTv.setText(friendModel.getRs());
        }
    }
}
