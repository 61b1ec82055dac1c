/*
 * Shows the customer-service screen. Setup titles the page, routes the back and save buttons to
 * this activity, and fires a request whose callback, CustomerServiceCallback, later fills the QR
 * code image. Saving renders the ll_code layout to a bitmap through its drawing cache and writes
 * it as a JPEG into the shared image store through the content resolver. The result is reported
 * with a toast. View lookups go through a per-activity cache, and the callback uses the same cache
 * to reach the image view.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.PermissionUtil;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initView() {
        TextView textView = (TextView) findViewCached(ViewIds.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_title");
        textView.setText("联系客服");
        findViewCached(ViewIds.iv_back).setOnClickListener(this);
        findViewCached(ViewIds.tv_save).setOnClickListener(this);
        loadCustomerService();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service;
    }

    /**
     * Builds the shared base parameters and posts them to UserInfo/GetCustomerService. It sends
     * only when the activity is attached and an ApiClient instance exists; otherwise nothing is
     * requested and the code image stays empty.
     */
    private final void loadCustomerService() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        Activity attachedActivity = getAttachedActivity();
        if (!(attachedActivity == null || params == null)) {
            ApiClient apiClient = ApiClient.Companion.getInstance();
            if (apiClient != null) {
                apiClient.requestKeyed(params, "UserInfo/GetCustomerService", new CustomerServiceCallback("GetCustomerService", attachedActivity, NewServiceModel.class, attachedActivity, this, params));
            }
        }
    }

    // Saves the QR code area as a JPEG into the device's image gallery.
    private final void saveQrCodeImage() throws IOException {
        LinearLayout linearLayout = (LinearLayout) findViewCached(ViewIds.ll_code);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout, "ll_code");
        // Enabling and building the drawing cache makes getDrawingCache return a bitmap of the
        // layout as it is currently drawn, so the saved image matches what the user sees,
        // including the loaded QR code.
        linearLayout.setDrawingCacheEnabled(true);
        linearLayout.buildDrawingCache();
        Bitmap drawingCache = linearLayout.getDrawingCache();
        Intrinsics.checkExpressionValueIsNotNull(drawingCache, "view.drawingCache");
        Activity attachedActivity = getAttachedActivity();
        ContentResolver contentResolver = attachedActivity != null ? attachedActivity.getContentResolver() : null;
        // An empty ContentValues creates a new image entry with no name or type set. A null Uri,
        // from either a detached activity or a failed insert, leads to the failure toast in the
        // else branch.
        Uri insert = contentResolver != null ? contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues()) : null;
        if (insert != null) {
            Intrinsics.checkExpressionValueIsNotNull(insert, "context?.contentResolver…     return\n            }");
            Activity attachedActivity2 = getAttachedActivity();
            ContentResolver contentResolver2 = attachedActivity2 != null ? attachedActivity2.getContentResolver() : null;
            OutputStream openOutputStream = contentResolver2 != null ? contentResolver2.openOutputStream(insert) : null;
            try {
                // Quality is 90 on a 0–100 scale. compress returns false when encoding fails, and
                // that selects the failure toast instead of the success one.
                if (drawingCache.compress(Bitmap.CompressFormat.JPEG, 90, openOutputStream)) {
                    ToastUtil.Companion.showShortToast(getAttachedActivity(), "保存成功！");
                } else {
                    ToastUtil.Companion.showShortToast(getAttachedActivity(), "保存失败！");
                }
                Unit unit = Unit.INSTANCE;
            } catch (Throwable e) {
                CloseableKt.closeFinally(openOutputStream, e);
                throw e;
            }
            CloseableKt.closeFinally(openOutputStream, null);
        } else {
            ToastUtil.Companion.showShortToast(getAttachedActivity(), "保存失败！");
        }
    }

    @Override
    public void onClick(View view) {
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        if (valueOf != null && valueOf.intValue() == R.id.iv_back) {
            finish();
        } else if (valueOf != null && valueOf.intValue() == R.id.tv_save && PermissionUtil.Companion.requestStoragePermission(getAttachedActivity())) {
            try {
                saveQrCodeImage();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks a view up once and memoizes it by id in viewCache, which is created on first use. A
     * missing view is stored as null, so get returns null again and findViewById is repeated on
     * every call for that id.
     */
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    private HashMap viewCache;
}
