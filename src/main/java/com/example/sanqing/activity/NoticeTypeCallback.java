/*
 * Fills the type list and tab bar of NoticeActivity from the notice-type reply. Only a status of
 * "1" changes anything.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.ViewIds;
import com.example.sanqing.model.GetTitleDictBean;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.h.api.ApiClient;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.List;

public final class NoticeTypeCallback extends ApiClient.KeyCallback<NewServiceModel> {

    final NoticeActivity noticeActivity;

    NoticeTypeCallback(String keyName, Context context, Class clazz, Activity activity, NoticeActivity noticeActivity, HttpParams params) {
        super(keyName, context, clazz);
        this.noticeActivity = noticeActivity;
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
            List<GetTitleDictBean> dictList = JSON.parseArray(AesUtil.INSTANCE.decryptWithDefaultKey(data.getData()), GetTitleDictBean.class);
            // Types are appended before any tab is added. Adding the first tab to the empty
            // TabLayout selects it, and onTabSelected immediately reads typeList at that position,
            // so the list must already hold that entry.
            noticeActivity.getTypeList().addAll(dictList);
            // One tab is added per type, in list order, so tab positions stay equal to typeList
            // indexes. Each tab shows the type's typename.
            for (GetTitleDictBean dictBean : dictList) {
                TabLayout tabLayout = (TabLayout) noticeActivity.findCachedViewById(ViewIds.tl_tab);
                TabLayout.Tab tab = ((TabLayout) noticeActivity.findCachedViewById(ViewIds.tl_tab)).newTab();
                tab.setText(dictBean.getTypename());
                tabLayout.addTab(tab);
            }
        }
    }

}
