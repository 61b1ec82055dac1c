/*
 * Receives one page of recommended products. On status "1", the decrypted data is parsed by
 * fastjson into MainHotListModel items and appended to the activity's goodsList. The size of the
 * page sets the activity's hasMore flag, and the like adapter gets the whole list.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.model.MainHotListModel;
import com.example.sanqing.model.NewServiceModel;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.List;

public final class GetGoodsListCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final GoodsCarActivity goodsCarActivity;

    GetGoodsListCallback(String tag, Context context, Class clazz, Activity activity, GoodsCarActivity goodsCarActivity, HttpParams httpParams) {
        super(tag, context, clazz);
        this.goodsCarActivity = goodsCarActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        NewServiceModel body = response.body();
        if (body != null && "1".equals(body.getStatus())) {
            List<MainHotListModel> mainHotList = JSON.parseArray(AesUtil.INSTANCE.decryptWithDefaultKey(body.getData()), MainHotListModel.class);
            if (mainHotList != null) {
                // Pages accumulate in goodsList. For example, a reply of 7 items sets hasMore to
                // false, so the next load-more trigger calls loadMoreEnd and does not request
                // another page.
                GoodsCarActivity.getGoodsList(this.goodsCarActivity).addAll(mainHotList);
                // A full page of 10 means more pages may follow
                GoodsCarActivity.setHasMore(this.goodsCarActivity, mainHotList.size() == 10);
            }
            // If parsing gave null, hasMore keeps its old value and the list is shown unchanged.
            GoodsCarActivity.getLikeAdapter(this.goodsCarActivity).setList(GoodsCarActivity.getGoodsList(this.goodsCarActivity));
        }
    }
}
