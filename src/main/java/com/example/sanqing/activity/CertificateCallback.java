/*
 * Handles the certificate response. When the status is "1", it decrypts the data field with
 * AesUtil and parses it into CertificateModel. It then sets five text fields, loads the wrapped
 * HTML into the WebView, and fills the activity's transfer lists before binding the preview. A
 * null body or any other status leaves the screen untouched. A null l_text or l_tran throws after
 * the earlier text fields are already set.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.ViewIds;
import com.example.sanqing.model.CertificateModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.AppConfig;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CertificateCallback extends ApiClient.KeyCallback<NewServiceModel> {

    /**
     * The screen whose views and lists this callback fills once the request completes.
     */
    final CertificateActivity certActivity;

    CertificateCallback(String tag, Context context, Class cls, Activity attachedActivity, CertificateActivity certificateActivity, HttpParams httpParams) {
        super(tag, context, cls);
        this.certActivity = certificateActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        // Base handling runs first; only after it does a null response throw.
        super.onSuccess(response);
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        NewServiceModel newServiceModel = response.body();
        if (newServiceModel != null && Intrinsics.areEqual("1", newServiceModel.getStatus())) {
            // Decrypted payload is parsed straight into CertificateModel; its fields drive every
            // view below.
            CertificateModel certificateModel = JSON.parseObject(AesUtil.INSTANCE.decryptWithDefaultKey(newServiceModel.getData()), CertificateModel.class);
            TextView textView = (TextView) this.certActivity.findCachedView(ViewIds.tv_business);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_business");
            textView.setText(certificateModel.getName());
            TextView textView2 = (TextView) this.certActivity.findCachedView(ViewIds.tv_creation);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "tv_creation");
            textView2.setText(certificateModel.getAuthor());
            TextView textView3 = (TextView) this.certActivity.findCachedView(ViewIds.tv_issuance);
            Intrinsics.checkExpressionValueIsNotNull(textView3, "tv_issuance");
            textView3.setText(certificateModel.getIssuer());
            TextView textView4 = (TextView) this.certActivity.findCachedView(ViewIds.tv_collection);
            Intrinsics.checkExpressionValueIsNotNull(textView4, "tv_collection");
            textView4.setText(certificateModel.getOwner());
            TextView textView5 = (TextView) this.certActivity.findCachedView(ViewIds.tv_nft);
            Intrinsics.checkExpressionValueIsNotNull(textView5, "tv_nft");
            textView5.setText(certificateModel.getNft_id());
            CertificateActivity certificateActivity = this.certActivity;
            String l_text = certificateModel.getL_text();
            if (l_text == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            String wrapContentHtml = CertificateActivity.wrapContentHtml(certificateActivity, l_text);
            // The configured base URL is the page origin, so relative image or link paths in the
            // HTML resolve against it.
            if (wrapContentHtml != null) {
                ((WebView) this.certActivity.findCachedView(ViewIds.web_view2)).loadDataWithBaseURL(AppConfig.shared.getBaseUrl(), wrapContentHtml, "text/html", "utf-8", null);
            }
            ArrayList fullTransList = CertificateActivity.getFullTransList(this.certActivity);
            List<CertificateModel.LTranBean> l_tran = certificateModel.getL_tran();
            if (l_tran == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Every record goes into the full list; the preview gets only the first record, and
            // only when one exists, so an empty l_tran leaves both lists empty.
            fullTransList.addAll(l_tran);
            Collection l_tran1 = certificateModel.getL_tran();
            if (l_tran1 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (!l_tran1.isEmpty()) {
                ArrayList previewTransList = CertificateActivity.getPreviewTransList(this.certActivity);
                List l_tran2 = certificateModel.getL_tran();
                if (l_tran2 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                previewTransList.add(l_tran2.get(0));
            }
            // The adapter starts on the preview list, matching the activity's initial collapsed
            // state.
            CertificateActivity.getCertAdapter(this.certActivity).setNewData(CertificateActivity.getPreviewTransList(this.certActivity));
        }
    }
}
