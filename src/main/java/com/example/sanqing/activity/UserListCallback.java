/*
 * Handles one page of FriendListActivity's user list. It dismisses the loading dialog first. On
 * status "1" it decrypts a FriendListModel, shows its two totals, appends its users and records
 * whether more pages may remain.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.ViewIds;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.FriendListModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.List;

public final class UserListCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final  FriendListActivity friendListActivity;

    UserListCallback(String keyName, Context context, Class<NewServiceModel> clazz, Activity activity, FriendListActivity friendListActivity, HttpParams httpParams){
        super(keyName,context,clazz);
        this.friendListActivity=friendListActivity;
    }
    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);

        // Dismissed before the status check so the dialog closes even for a reply that is not
        // status "1".
        Dialog loadingDialog = friendListActivity.getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        NewServiceModel model = response.body();
        if (model != null && Intrinsics.areEqual("1", model.getStatus())) {

            FriendListModel friendListModel = JSON.parseObject(AesUtil.INSTANCE.decryptWithDefaultKey(model.getData()), FriendListModel.class);
            TextView thisTv = (TextView)friendListActivity.findView(ViewIds.tv_people_all);
            thisTv.setText("- 总人数：" + friendListModel.getNums() + "人 -");
            thisTv= (TextView)friendListActivity.findView(ViewIds.tv_auth_all);
            thisTv.setText("- 实名开户：" + friendListModel.getAuth_rs() + "人 -");
            List<FriendListModel.LUserBean> list = friendListModel.getL_user();
            if (list != null) {
                FriendListActivity.access$getUsers(friendListActivity).addAll(list);
                // A page of exactly 10 matches the pageCount sent by loadUsers and means more may
                // follow, while 7, for example, ends paging. A null list leaves both hasMore and
                // users unchanged.
                FriendListActivity.access$setHasMore(friendListActivity, list.size() == 10);
            }

            // The adapter is reset with the whole accumulated list, not just the new page.
            FriendListActivity.access$getAdapter(friendListActivity).setList(FriendListActivity.access$getUsers(friendListActivity));
        }
    }
}
