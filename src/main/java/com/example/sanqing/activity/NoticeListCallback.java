/*
 * Handles one page of the notice list for NoticeActivity. It closes the loading dialog, then on
 * status "1" decrypts and parses the page, appends it and updates the paging state.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.NoticeModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.h.api.ApiClient;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.List;

public final class NoticeListCallback extends ApiClient.KeyCallback<NewServiceModel> {

    final NoticeActivity noticeActivity;

    NoticeListCallback(String keyName, Context context, Class clazz, Activity activity, NoticeActivity noticeActivity, HttpParams params) {
        super(keyName, context, clazz);
        this.noticeActivity = noticeActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        // The dialog is dismissed before the status check, so it also closes when the server
        // reports failure.
        Dialog dialog = noticeActivity.getLoadingDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        final NewServiceModel data = response.body();
        if (data != null && Intrinsics.areEqual("1", data.getStatus())) {
            String content = AesUtil.INSTANCE.decryptWithDefaultKey(data.getData());
            Gson gson = new Gson();
            // The decrypted data is a JSON array of notices, wrapped as a list.
            List<NoticeModel> newList = ArraysKt.asList(gson.fromJson(content, NoticeModel[].class));
            noticeActivity.getNoticeList().addAll(newList);
            // Only a full page leaves more to load. For example, 10 items keep load-more on, while
            // 6 turn it off.
            noticeActivity.setHasMore(newList.size() == 10);
            // The whole accumulated list goes to the adapter, not just the new page.
            noticeActivity.getAdapter().setList(noticeActivity.getNoticeList());
        }
    }

}
