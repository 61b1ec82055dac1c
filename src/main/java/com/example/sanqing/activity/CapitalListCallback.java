/*
 * Receives one page of wallet capital records for WalletDetailActivity. On status "1" it decrypts
 * the data, parses it as a JSON array of WalletDetailModel and appends the records to the
 * activity's list. It then updates the activity's hasMore flag and hands the whole list to the
 * adapter. The activity owns all paging state; this callback only reads the page size.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import kotlin.collections.ArraysKt;

import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.WalletDetailModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.h.api.ApiClient;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.List;

public final class CapitalListCallback extends ApiClient.KeyCallback<NewServiceModel> {
   final WalletDetailActivity owner;

   CapitalListCallback(String tag, Context context, Class modelClass, Activity activity, WalletDetailActivity owner,
         HttpParams params) {
      super(tag, context, modelClass);
      this.owner = owner;
   }

   @Override
   public void onSuccess(Response<NewServiceModel> response) {
      super.onSuccess(response);
      NewServiceModel model = response.body();
      if(model != null && "1".equals(model.getStatus())) {
         String json = AesUtil.INSTANCE.decryptWithDefaultKey(model.getData());
         Object parsed = new Gson().fromJson(json, WalletDetailModel[].class);
         List list = ArraysKt.asList((Object[])parsed);
         // Appending rather than replacing keeps earlier pages on screen as later ones arrive.
         WalletDetailActivity.getDetails(owner).addAll(list);
         // A full page means more pages may follow
         WalletDetailActivity.setHasMore(owner, list.size() == 10);
         WalletDetailActivity.getAdapter(owner).setList(WalletDetailActivity.getDetails(owner));
      }
   }
}
