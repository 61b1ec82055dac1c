/*
 * Receives one page of the series list for MallListActivity. It stops the refresh and load-more
 * spinners whatever the outcome. On status "1" it decrypts the page, parses it and appends it to
 * the activity's models before handing the list to the adapter.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.ViewIds;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.MallListModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 藏品系列列表请求回调类
 * 处理藏品系列列表的响应数据解析和页面更新
 */
public final class SeriesCallback extends ApiClient.KeyCallback<NewServiceModel> {
    /**
     * The list screen whose models, adapter and hasMore flag this callback updates.
     */
    final MallListActivity listActivity;

    SeriesCallback(String key, Context context, Class modelClass, Activity activity, MallListActivity listActivity, HttpParams params) {
        super(key, context, modelClass);
        this.listActivity = listActivity;
    }

    /**
     * 请求成功回调，处理藏品系列列表数据
     * @param response 网络请求响应对象
     */
    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        // Both spinners are stopped before the null and status checks, so they end even when the
        // server reports a failure.
        super.onSuccess(response);
        // 请求成功后，结束加载更多和刷新状态
        ((SmartRefreshLayout) this.listActivity._$_findCachedViewById(ViewIds.refreshLayout)).finishLoadMore();
        ((SmartRefreshLayout) this.listActivity._$_findCachedViewById(ViewIds.refreshLayout)).finishRefresh();
        if (response == null) {
           Intrinsics.throwNpe();
           throw null;
        } else {
            // 从响应中解析藏品系列列表数据
            NewServiceModel model = response.body();
            // On any other status the page is dropped, and hasMore and models keep their old
            // values.
            if (model != null && Intrinsics.areEqual("1", model.getStatus())) {
               // 解密响应数据
               AesUtil aesUtil = AesUtil.INSTANCE;
               String data = aesUtil.decryptWithDefaultKey(model.getData());
               // The decrypted text is a JSON array; asList wraps the parsed array as a fixed-size
               // list.
               Object parsed = (new Gson()).fromJson(data, MallListModel[].class);
               // A full page of 10 sets hasMore. If the last page holds exactly 10 items, one more
               // request returns fewer and only then does load-more stop. Items are appended, so
               // page 1 relies on resetAndLoad having cleared models first.
               Intrinsics.checkNotNullExpressionValue(parsed, "Gson().fromJson<Array<Ma…llListModel>::class.java)");
               // 转换为MallListModel列表
               List list = ArraysKt.asList((Object[])parsed);
               // 本页满 10 条时认为还有更多数据
               MallListActivity.access$setHasMore$p(this.listActivity, list.size() == 10);
               // 添加所有数据
               MallListActivity.access$getModels$p(this.listActivity).addAll(list);
               // 更新列表适配器
               MallListActivity.access$getAdapter$p(this.listActivity).setList(MallListActivity.access$getModels$p(this.listActivity));
            }
        }
    }
}
