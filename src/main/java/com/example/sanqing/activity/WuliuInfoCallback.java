/*
 * Handles the logistics reply for WuliuDetailActivity. It first dismisses the owner's loading
 * dialog. On status "1" it decrypts the data into a WuliuBean, writes the delivery status, company
 * name, number and phone into four header text views, and appends the bean's list entries to the
 * activity's items. It then refreshes the adapter with those items.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.sanqing.ViewIds;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.WuliuBean;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.h.api.ApiClient;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public final class WuliuInfoCallback extends ApiClient.KeyCallback<NewServiceModel> {
   final WuliuDetailActivity owner;

   WuliuInfoCallback(String tag, Context context, Class modelClass, Activity activity, WuliuDetailActivity owner,
         HttpParams params) {
      super(tag, context, modelClass);
      this.owner = owner;
   }

   @Override
   public void onSuccess(Response<NewServiceModel> response) {
      super.onSuccess(response);
      // Dismissal comes before the status check, so the dialog also closes when the status is not
      // "1".
      Dialog dialog = owner.getLoadingDialog();
      if(dialog != null) {
         dialog.dismiss();
      }

      NewServiceModel model = response.body();
      if(model != null && "1".equals(model.getStatus())) {
         // The data is decrypted with the default AES key, and Gson maps the resulting JSON onto
         // WuliuBean.
         String json = AesUtil.INSTANCE.decryptWithDefaultKey(model.getData());
         WuliuBean bean = new Gson().fromJson(json, WuliuBean.class);
         TextView statusView = (TextView)owner.findCachedView(ViewIds.wuliu_status_tv);
         statusView.setText(bean.getDeliverynames());
         TextView companyView = (TextView)owner.findCachedView(ViewIds.company_name_tv);
         companyView.setText(bean.getExpName());
         TextView numberView = (TextView)owner.findCachedView(ViewIds.oid_tv);
         numberView.setText(bean.getNumber());
         TextView phoneView = (TextView)owner.findCachedView(ViewIds.phone_tv);
         phoneView.setText(bean.getExpPhone());
         // ArrayList.addAll throws NullPointerException if the bean carries no list.
         WuliuDetailActivity.getItems(owner).addAll(bean.getList());
         WuliuDetailActivity.getAdapter(owner).setList(WuliuDetailActivity.getItems(owner));
      }
   }
}
