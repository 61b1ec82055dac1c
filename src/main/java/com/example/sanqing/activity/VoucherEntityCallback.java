/*
 * Handles the physical-voucher response for RealCardActivity. When the body reports status "1",
 * its data field is decrypted through AesUtil and parsed by Gson into RealCardModel rows. Those
 * rows are appended to the owner's cards, and the whole list is handed to the owner's adapter.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.RealCardModel;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.List;

public final class VoucherEntityCallback extends ApiClient.KeyCallback<NewServiceModel> {
   final RealCardActivity owner;

   /**
    * Tag, context and model class go to KeyCallback; owner is the activity whose list this
    * response fills.
    */
   VoucherEntityCallback(String tag, Context context, Class modelClass, Activity activity, RealCardActivity owner, HttpParams params) {
      super(tag, context, modelClass);
      this.owner = owner;
   }

   public void onSuccess(Response<NewServiceModel> response) {
      super.onSuccess(response);
      if (response == null) {
         Intrinsics.throwNpe();
      }
      NewServiceModel serverModel = (NewServiceModel)response.body();
      // Any other status, or a null body, leaves the list and adapter untouched.
      if(serverModel != null && Intrinsics.areEqual("1", serverModel.getStatus())) {
         String decryptData = AesUtil.INSTANCE.decryptWithDefaultKey(serverModel.getData());
         RealCardModel cards[] = (new Gson().fromJson(decryptData, RealCardModel[].class));
         // Throws if Gson yields null, as it does for empty decrypted text.
         Intrinsics.checkNotNullExpressionValue(cards, "Gson().fromJson<Array<Re…alCardModel>::class.java)");
         List cardModels = ArraysKt.asList((Object[])cards);
         RealCardActivity.getCards(this.owner).addAll(cardModels);
         RealCardActivity.getAdapter(this.owner).setList(RealCardActivity.getCards(this.owner));
      }

   }
}
