/*
 * Shows a web page whose title and address come from the "title" and "url" intent extras. initView
 * enables JavaScript on the forum_context web view and loads the URL when one is given. The
 * activity is itself the click listener for the back button.
 */
package com.example.sanqing.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;

import java.util.HashMap;

public final class X5WebViewActivity extends BaseActivity implements View.OnClickListener {
   private HashMap viewCache;

   @Override
   public void initView() {
      TextView title = (TextView)findCachedView(ViewIds.tv_title);
      title.setText(getIntent().getStringExtra("title"));
      findCachedView(ViewIds.iv_back).setOnClickListener(this);
      WebView webView = (WebView)findCachedView(ViewIds.forum_context);
      WebSettings settings = webView.getSettings();
      settings.setJavaScriptEnabled(true);
      String url = getIntent().getStringExtra("url");
      // Without a "url" extra nothing is loaded and the page stays blank.
      if(url != null) {
         ((WebView)findCachedView(ViewIds.forum_context)).loadUrl(url);
      }
   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_x5;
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

   @Override
   public void onClick(View view) {
      // The id is boxed so that a null view yields no id and is ignored.
      Integer viewId;
      if(view != null) {
         viewId = view.getId();
      } else {
         viewId = null;
      }

      // Only a click on the view with id R.id.iv_back closes the screen.
      if(viewId != null && viewId.intValue() == R.id.iv_back) {
         finish();
      }
   }

   @Override
   protected void onDestroy() {
      // Only the base class cleanup runs.
      super.onDestroy();
   }
}
