/*
 * Handles the GroupBuying/GetGroupUser reply for GroupListActivity. It always dismisses the host's
 * loading dialog first. Only when the body's status is "1" does it decrypt the data field with
 * AesUtil's default key and parse it as a JSON array of GroupListModel. It then appends the result
 * to the host's list and passes the whole list to the adapter.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.model.GroupListModel;
import com.example.sanqing.model.NewServiceModel;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.List;

public final class GroupUserCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final GroupListActivity host;

    /**
     * Only the tag, context and model class reach the base class; of the rest, only the host
     * activity is kept.
     */
    GroupUserCallback(String str, Context context, Class cls, Activity activity, GroupListActivity groupListActivity, HttpParams httpParams) {
        super(str,context,cls);
        this.host = groupListActivity;
    }

    @Override 
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        Dialog loadingDialog = this.host.getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (response == null) {
            // A null response ends in a NullPointerException, after the dialog has already been
            // dismissed.
            Intrinsics.throwNpe();
        }
        NewServiceModel body = response.body();
        // A missing body or any status other than "1" leaves the list and the adapter unchanged.
        if (body != null && Intrinsics.areEqual("1", body.getStatus())) {
            List<GroupListModel> parseArray = JSON.parseArray(AesUtil.INSTANCE.decryptWithDefaultKey(body.getData()),GroupListModel.class);
            if (parseArray != null) {
                GroupListActivity.access$getGroupUsers$p(this.host).addAll(parseArray);
            }
            // Runs even when parsing gave null, so the adapter is reset to the current list either
            // way.
            GroupListActivity.access$getAdapter$p(this.host).setList(GroupListActivity.access$getGroupUsers$p(this.host));
        }
    }
}
