/*
 * Handles the voucher-list response for PrecedenceCardActivity. It first ends the pull-to-refresh
 * animation. Then, when the status is "1", it decrypts the data field through AesUtil, parses it
 * with Gson into UseCardModel rows and appends them to the owner's cards. Finally it updates the
 * count label and hands the list to the adapter.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.ViewIds;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.UseCardModel;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public final class VoucherListCallback extends ApiClient.KeyCallback<NewServiceModel> {
   final PrecedenceCardActivity owner;

   VoucherListCallback(String tag, Context context, Class modelClass, Activity activity, PrecedenceCardActivity owner, HttpParams params) {
      super(tag, context, modelClass);
      this.owner = owner;
   }

   public void onSuccess(Response<NewServiceModel> response) {
      super.onSuccess(response);
      ((SmartRefreshLayout)this.owner.findCachedView(ViewIds.refreshLayout)).finishRefresh();
      if (response == null) {
         Intrinsics.throwNpe();
      }
      NewServiceModel serverModel = (NewServiceModel)response.body();
      if(serverModel != null && Intrinsics.areEqual("1", serverModel.getStatus())) {
         String decryptData = AesUtil.INSTANCE.decryptWithDefaultKey(serverModel.getData());
         UseCardModel[] vouchers = (UseCardModel[])(new Gson()).fromJson(decryptData, UseCardModel[].class);
         // Throws if Gson yields null, for instance when the decrypted text is empty.
         Intrinsics.checkNotNullExpressionValue(vouchers, "Gson().fromJson<Array<Us…seCardModel>::class.java)");
         List cards  = ArraysKt.asList((Object[])vouchers);
         PrecedenceCardActivity.getCards(this.owner).addAll(cards);
         TextView tv = (TextView)this.owner.findCachedView(ViewIds.tv_num);
         Intrinsics.checkNotNullExpressionValue(tv, "tv_num");
         // The count is the total list size after appending, not the number just parsed: 4 rows
         // appended to an empty list show 4, but rows left in cards from an earlier load are
         // counted too.
         tv.setText((CharSequence)("优先购卡 (共" + PrecedenceCardActivity.getCards(this.owner).size() + "张)"));
         PrecedenceCardActivity.getAdapter(this.owner).setList(PrecedenceCardActivity.getCards(this.owner));
      }
   }
}
