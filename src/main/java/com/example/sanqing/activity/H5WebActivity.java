/*
 * Shows an HTML fragment from the intent inside a WebView, under a title taken from the "title"
 * extra. initView sets the title and the back button and configures the WebView. It then wraps the
 * "url" extra in a fixed page shell with buildHtml and loads it with AppConfig's base URL, so
 * relative links and images in the fragment resolve against that server.
 */
package com.example.sanqing.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.util.AppConfig;

import java.util.HashMap;

public final class H5WebActivity extends BaseActivity {
    /**
     * Created on first lookup; maps view ids to views for _$_findCachedViewById.
     */
    private HashMap __$_findViewCache;

    private final String buildHtml(String str) {
        // str goes into the body unescaped, so it has to be markup already. The style caps images
        // at the screen width, and the viewport meta fixes the scale and turns off pinch zoom in
        // the page.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;} body{background:#FFFFFF}</style></head><body>" + str + "</body></html>";
    }

    @Override
    public void initView() {
        TextView tv_title = (TextView) _$_findCachedViewById(ViewIds.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(tv_title,"tv_title");
        tv_title.setText(getIntent().getStringExtra("title"));
        ((ImageView) _$_findCachedViewById(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                H5WebActivity.this.finish();
            }
        });
        WebView web_view = (WebView) _$_findCachedViewById(ViewIds.web_view);
        Intrinsics.checkExpressionValueIsNotNull(web_view,"web_view");
        WebSettings settings = web_view.getSettings();
        Intrinsics.checkExpressionValueIsNotNull(settings,"web_view.settings");
        // Script, zoom controls and the wide viewport are turned on before loading. SINGLE_COLUMN
        // reflows the content to fit the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        String stringExtra = getIntent().getStringExtra("url");
        // A missing "url" extra throws a NullPointerException; there is no fallback page.
        if (stringExtra == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(stringExtra,"intent.getStringExtra(\"url\")!!");
        String buildHtml = buildHtml(stringExtra);
        // buildHtml always returns a concatenated string, so this check always passes.
        if (buildHtml != null) {
            ((WebView) _$_findCachedViewById(ViewIds.web_view)).loadDataWithBaseURL(AppConfig.shared.getBaseUrl(),buildHtml,"text/html","utf-8",null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_detail;
    }

    /**
     * Each id is looked up once and then served from the map. A null lookup is cached as null and
     * is retried on the next call.
     */
    public View _$_findCachedViewById(int i) {
        if (this.__$_findViewCache == null) {
            this.__$_findViewCache = new HashMap();
        }
        View findViewById = (View) this.__$_findViewCache.get(Integer.valueOf(i));
        if (findViewById == null) {
            findViewById = findViewById(i);
            this.__$_findViewCache.put(Integer.valueOf(i),findViewById);
        }
        return findViewById;
    }
}
