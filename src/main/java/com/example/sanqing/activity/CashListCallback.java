/*
 * Receives one page of withdrawal records for WithdrawalDetailActivity. On status "1" it decrypts
 * the data, parses it as a JSON array of WithdrawalDetailModel and adds the records to the
 * activity's accumulated list. It then updates the hasMore flag from the page size and refreshes
 * the adapter with the full list. Paging state is held by the activity and reached through its
 * static accessors.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import kotlin.collections.ArraysKt;

import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.WithdrawalDetailModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.h.api.ApiClient;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.List;

public final class CashListCallback extends ApiClient.KeyCallback<NewServiceModel> {
   final WithdrawalDetailActivity owner;

   CashListCallback(String tag, Context context, Class modelClass, Activity activity,
         WithdrawalDetailActivity owner, HttpParams params) {
      super(tag, context, modelClass);
      this.owner = owner;
   }

   @Override
   public void onSuccess(Response<NewServiceModel> response) {
      super.onSuccess(response);
      NewServiceModel model = response.body();
      if(model != null && "1".equals(model.getStatus())) {
         String json = AesUtil.INSTANCE.decryptWithDefaultKey(model.getData());
         Object parsed = new Gson().fromJson(json, WithdrawalDetailModel[].class);
         List list = ArraysKt.asList((Object[])parsed);
         // New records are added after those of earlier pages, so the list grows as the user
         // scrolls.
         WithdrawalDetailActivity.getDetails(owner).addAll(list);
         // A full page means more pages may follow
         WithdrawalDetailActivity.setHasMore(owner, list.size() == 10);
         WithdrawalDetailActivity.getAdapter(owner).setList(WithdrawalDetailActivity.getDetails(owner));
      }
   }
}
