/*
 * Handles the airdrop-help reply for MyAirdropActivity and fills that screen from the decrypted
 * payload. It first closes the loading dialog and ends the pull-to-refresh. Then, only on status
 * "1", it decrypts and parses the data as AirdropModel, shows the count, appends the entries to
 * the activity's shared list and gives that list to the adapter.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.ViewIds;
import com.example.sanqing.model.AirdropModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public final class AirdropHelpCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final MyAirdropActivity owner;

    AirdropHelpCallback(String keyName, Context context, Class modelClass, Activity activity, MyAirdropActivity owner, HttpParams params) {
        super(keyName, context, modelClass);
        this.owner = owner;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);

        // Dialog and refresh are stopped before the status check, so both end even when the server
        // returns a status other than "1".
        Dialog dialog = this.owner.getLoadingDialog();
        if (dialog != null) {
            dialog.dismiss();
        }

        ((SmartRefreshLayout) owner.findCachedView(ViewIds.refreshLayout)).finishRefresh();

        NewServiceModel message = response.body();
        if (message != null && Intrinsics.areEqual("1", message.getStatus())) {

            AirdropModel airdropModel = JSON.parseObject(AesUtil.INSTANCE.decryptWithDefaultKey(message.getData()), AirdropModel.class);
            ((TextView) owner.findCachedView(ViewIds.tv_people)).setText(String.valueOf(airdropModel.getNums()));

            // Entries are appended rather than replaced; the refresh listener empties the list
            // first, so a pull-to-refresh does not duplicate rows.
            List<AirdropModel.LHelpBean> l_help = airdropModel.getL_help();
            if (l_help != null) {
                MyAirdropActivity.getHelpList(owner).addAll(l_help);
            }
            MyAirdropActivity.getAdapter(owner).setList(MyAirdropActivity.getHelpList(owner));
        }
    }
}
