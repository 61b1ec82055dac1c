/*
 * Shows one notice, with the title and date as text and the body as HTML in a WebView. initView
 * configures the WebView and requests the detail for the id passed by NoticeActivity.
 * NoticeDetailCallback then fills the views and passes the body through wrapHtml before loading
 * it.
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

public final class NoticeDetailActivity extends BaseActivity {

    private HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    public void initView() {
        ((TextView) findCachedViewById(ViewIds.tv_title)).setText("公告详情");
        ((ImageView) findCachedViewById(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        // A wide viewport with overview mode fits the page to the screen width. The single-column
        // layout reflows text to that width.
        WebSettings webSettings = ((WebView) findCachedViewById(ViewIds.web_view)).getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);//设置是否显示隐藏缩放按钮
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // This runs after the WebView is configured, so the settings are in place before any
        // content can load.
        loadDetail();
    }

    private void loadDetail() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            // The "id" extra comes from the item click in NoticeActivity.
            params.put("doc_id", getIntent().getStringExtra("id"));
        }
        Activity activity = getAttachedActivity();
        if (activity == null || params == null) {
            return;
        }
        ApiClient apiClient = ApiClient.Companion.getInstance();
        if (apiClient == null) {
            return;
        }
        apiClient.requestKeyed(params, "Index/GetNoticeDetail", new NoticeDetailCallback("GetNoticeDetail", activity, NewServiceModel.class, activity, this, params));
    }

    /**
     * 处理html加载，加入自定义样式
     */
    String wrapHtml(String contents) {
        StringBuilder mStringBuilder = new StringBuilder();
        // The viewport meta tag and the img rule keep images no wider than the screen and scale
        // them proportionally. Example: "<p>Hi</p>" becomes the fixed head, then
        // <body><p>Hi</p></body></html>.
        mStringBuilder.append("<html><head>")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> ")
                .append("<style>img{max-width: 100vw; width:auto; height:auto;} ")
                .append("body{background:#FFFFFF}")
                .append("</style>")
                .append("</head><body>");
        // contents is inserted as-is, so it must already be HTML. Plain text containing < or &
        // would be parsed as markup.
        mStringBuilder.append(contents);
        mStringBuilder.append("</body></html>");
        return mStringBuilder.toString();
    }

    /**
     * 按 id 缓存查找到的视图
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // Caches by boxed id. A missing view is stored as null and looked up again next time.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

}
