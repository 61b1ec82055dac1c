/*
 * Shows the activity description once the request made by WebActivity.loadActiveDesc succeeds. On
 * status "1" it decrypts the data field, parses it into a NoticeModel and wraps the contents in an
 * HTML page through WebActivity.formatContent. It then loads that page into the owner's web view
 * against the configured base URL. Any other status or an empty body leaves the web view
 * unchanged.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.ViewIds;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.NoticeModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.AppConfig;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public final class ActiveDescCallback extends ApiClient.KeyCallback<NewServiceModel> {
   final WebActivity owner;

   /**
    * Only owner is kept. The tag, context and model class go to the superclass, and the activity
    * and params arguments are accepted but not stored.
    */
   ActiveDescCallback(String tag, Context context, Class modelClass, Activity activity, WebActivity owner,
         HttpParams params) {
      super(tag, context, modelClass);
      this.owner = owner;
   }

   @Override
   public void onSuccess(Response<NewServiceModel> response) {
      super.onSuccess(response);
      NewServiceModel model = response.body();
      if(model != null && "1".equals(model.getStatus())) {
         // The data field holds AES-encrypted JSON, so it is decrypted with the default key before
         // fastjson maps it to NoticeModel.
         Object parsed = JSON.parseObject(AesUtil.INSTANCE.decryptWithDefaultKey(model.getData()), NoticeModel.class);
         NoticeModel notice = (NoticeModel)parsed;
         WebActivity activity = owner;
         String contents = notice.getContents();
         // A notice without contents throws here rather than showing an empty page.
         if(contents == null) {
            throw new NullPointerException();
         }

         String html = WebActivity.formatContent(activity, contents);
         // formatContent builds its result by string concatenation, so this branch is always taken
         // once contents is non-null.
         if(html != null) {
            ((WebView)owner.findCachedView(ViewIds.web_view))
                  .loadDataWithBaseURL(AppConfig.shared.getBaseUrl(), html, "text/html", "utf-8", null);
         }
      }
   }
}
