/*
 * Fills the recent-search flow on SelectActivity from the GetSearchLogList reply. It runs at
 * start-up and again after each successful clear. On status "1", the data string is decrypted with
 * AesUtil's default key and parsed by fastjson into SelectModel entries. Each keyword becomes a
 * tappable item that opens SelectFinalActivity with that keyword and type "1".
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.ViewIds;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.SelectModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.viewone.FlowLayout;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public final class SearchLogCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final SelectActivity selectActivity;

    SearchLogCallback(String key, Context context, Class<NewServiceModel> cls, Activity activity, SelectActivity selectActivity, HttpParams params) {
        super(key, context, cls);
        this.selectActivity = selectActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        NewServiceModel data = response.body();
        if (data != null && Intrinsics.areEqual("1", data.getStatus())) {
            String decrypted = AesUtil.INSTANCE.decryptWithDefaultKey(data.getData());
            List<SelectModel> models = JSON.parseArray(decrypted, SelectModel.class);
            List<String> keywords = new ArrayList<>();
            for (SelectModel model : models) {
                // String.valueOf turns a null keyword into the literal text "null", so such an
                // entry is still shown rather than skipped.
                keywords.add(String.valueOf(model.getKeyword()));
            }
            ((FlowLayout) this.selectActivity.findViewCached(ViewIds.fl_keyword)).setItems(keywords, new FlowLayout.OnItemClickListener() {
                @Override
                public final void onItemClick(String keyword) {
                    // The attached activity is looked up when the item is tapped. If it is null at
                    // that moment, the tap throws NullPointerException.
                    Activity activity = selectActivity.getAttachedActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    activity.startActivity(new Intent(selectActivity.getAttachedActivity(), SelectFinalActivity.class)
                            .putExtra("keyword", keyword).putExtra("type", "1"));
                }
            });
        }
    }
}
