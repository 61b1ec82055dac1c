/*
 * Shows an activity description as an HTML page. initView sets up the title, the back button and
 * the web view settings, then calls loadActiveDesc. That request goes to
 * UserInfo/GetNewActiveDesc, and ActiveDescCallback decrypts the reply, wraps it through
 * formatContent and loads it into the same web view. formatContent is the static route by which
 * the callback reaches the private wrapInHtml.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;

import java.util.HashMap;

public final class WebActivity extends BaseActivity {
   private HashMap viewCache;

   /**
    * Sends only the parameters from the shared builder. If params, the attached activity or the
    * client is null, no request is made and the page stays blank.
    */
   private final void loadActiveDesc() {
      HttpParams params = ApiClient.Companion.getParamsBuilder().build();
      Activity activity = getAttachedActivity();
      if(activity != null && params != null) {
         ApiClient client = ApiClient.Companion.getInstance();
         if(client != null) {
            client.requestKeyed(params, "UserInfo/GetNewActiveDesc",
                  new ActiveDescCallback("GetNewActiveDesc", activity, NewServiceModel.class, activity, this, params));
         }
      }
   }

   public static final String formatContent(WebActivity activity, String content) {
      return activity.wrapInHtml(content);
   }

   /**
    * Places the content unescaped inside the body, so any markup in it is rendered. The viewport
    * meta disables user scaling, and the style caps images at the screen width on a white
    * background.
    */
   private final String wrapInHtml(String content) {
      return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;} body{background:#FFFFFF}</style></head><body>"
            + content + "</body></html>";
   }

   @Override
   public void initView() {
      TextView title = (TextView)findCachedView(ViewIds.tv_title);
      title.setText("活动说明");
      ((ImageView)findCachedView(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            WebActivity.this.finish();
         }
      });
      // All settings are applied before loadActiveDesc, so they are in place when the callback
      // loads the HTML.
      WebView webView = (WebView)findCachedView(ViewIds.web_view);
      WebSettings settings = webView.getSettings();
      settings.setJavaScriptEnabled(true);
      settings.setBuiltInZoomControls(true);
      settings.setSupportZoom(true);
      settings.setLoadWithOverviewMode(true);
      settings.setUseWideViewPort(true);
      settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
      loadActiveDesc();
   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_web;
   }

   // Looks views up once and keeps them by id
   public View findCachedView(int id) {
      if(viewCache == null) {
         viewCache = new HashMap<>();
      }

      View view = (View)viewCache.get(id);
      if(view == null) {
         view = findViewById(id);
         viewCache.put(id, view);
      }

      return view;
   }
}
