/*
 * Sets the title and the installed version, then handles three clicks. Back closes the screen.
 * Each agreement row opens X5WebViewActivity with a "title" extra and a "url" extra taken from
 * AppConfig.shared.
 */
package com.example.sanqing.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.util.AppConfig;

/**
 * 关于我们: the installed version and the two agreement pages.
 */
public final class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(ViewIds.tv_title)).setText("关于我们");
        try {
            // Looks up this package's own versionName; flag 0 requests no extra package details.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(ViewIds.tv_version)).setText("当前版本：" + version);
        } catch (PackageManager.NameNotFoundException e) {
            // On NameNotFoundException the error is only logged, and the version text stays as the
            // layout defined it.
            e.printStackTrace();
        }
        findViewById(ViewIds.iv_back).setOnClickListener(this);
        findViewById(ViewIds.tv_agreement).setOnClickListener(this);
        findViewById(ViewIds.tv_privacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.iv_back) {
            finish();
        } else if (id == ViewIds.tv_agreement) {
            // Both agreement rows use the same web screen. Only the title and the URL differ: the
            // registration URL for 用户协议 and the ruler URL for 隐私政策.
            startActivity(new Intent(getAttachedActivity(), X5WebViewActivity.class)
                    .putExtra("title", "用户协议")
                    .putExtra("url", AppConfig.shared.getRegistrationUrl()));
        } else if (id == ViewIds.tv_privacy) {
            startActivity(new Intent(getAttachedActivity(), X5WebViewActivity.class)
                    .putExtra("title", "隐私政策")
                    .putExtra("url", AppConfig.shared.getRulerUrl()));
        }
    }
}
