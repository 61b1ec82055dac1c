/*
 * Handles the notice-detail reply. On status "1" it decrypts the data field with AesUtil's default
 * key, parses it as a NoticeModel, and fills the title, time and WebView of NoticeDetailActivity.
 * Any other status, or an empty body, leaves the screen unchanged.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.ViewIds;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.NoticeModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.AppConfig;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public final class NoticeDetailCallback extends ApiClient.KeyCallback<NewServiceModel> {

    final NoticeDetailActivity detailActivity;

    NoticeDetailCallback(String keyName, Context context, Class clazz, Activity activity, NoticeDetailActivity detailActivity, HttpParams params) {
        super(keyName, context, clazz);
        this.detailActivity = detailActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        // A null response ends in a NullPointerException. The throw null after it only satisfies
        // the compiler.
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        NewServiceModel data = response.body();
        if (data != null && Intrinsics.areEqual("1", data.getStatus())) {
            String description = AesUtil.INSTANCE.decryptWithDefaultKey(data.getData());
            NoticeModel noticeBean =
                    JSON.parseObject(
                            description,
                            NoticeModel.class);

            ((TextView) detailActivity.findCachedViewById(ViewIds.tv_content)).setText(noticeBean.getTitle());
            ((TextView) detailActivity.findCachedViewById(ViewIds.tv_time)).setText(noticeBean.getCreatedate());

            // A null contents field ends in a NullPointerException, after the title and time are
            // already shown.
            String contents = noticeBean.getContents();
            if (contents == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // The server base URL is used as the page's base, so relative image and link paths in
            // the body resolve against it.
            String description1 = detailActivity.wrapHtml(contents);
            ((WebView) detailActivity.findCachedViewById(ViewIds.web_view)).loadDataWithBaseURL(AppConfig.shared.getBaseUrl(), description1, "text/html", "utf-8", null);
        }
    }

}
