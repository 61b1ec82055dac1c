/*
 * Abstract base for the app's activities. onCreate builds two loading dialogs, one with the flag
 * false and one with true, then sets the subclass layout from getLayoutId before calling initView,
 * so initView can already find its views. After that it fixes the orientation, applies a
 * transparent status bar and passes the activity to ScreenAdapter. onResume and onPause set the
 * application's foreground flag, onDestroy dismisses any dialog still showing and cancels OkGo
 * requests tagged with this activity, and key code 4 finishes through a slide-right helper.
 */
package com.example.sanqing.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.MyApplication;
import com.example.sanqing.R;
import com.example.sanqing.util.DialogUtils;
import com.example.sanqing.util.ScreenAdapter;
import com.lzy.okgo.OkGo;

public abstract class BaseActivity extends FragmentActivity {
   /**
    * Built in onCreate with the flag false and handed to subclasses through getLoadingDialog; the
    * other dialog is built with true.
    */
   private Dialog loadingDialog;
   private Dialog cancelableLoadingDialog;
   /**
    * Set to this same instance in onCreate, so getAttachedActivity returns null only if it is
    * called before then.
    */
   private Activity activity;
   /**
    * Counts results equal to 0 within a single request code 4096 callback; it is reset to 0 at the
    * end of that callback so counts never carry over to the next request.
    */
   private int permissionCount;

   public abstract int getLayoutId();

   public abstract void initView();

   public final Dialog getLoadingDialog() {
      return this.loadingDialog;
   }

   public final Activity getAttachedActivity() {
      return this.activity;
   }

   /**
    * Acts only on API 23 and above; older versions are left unchanged. Any exception thrown by the
    * window calls is printed and swallowed, so it never reaches the caller.
    */
   public void setStatusBarColor(Activity activity, int colorId) {
      Intrinsics.checkNotNullParameter(activity, "activity");

      try {
         if (Build.VERSION.SDK_INT >= 23) {
            Window window = activity.getWindow();
            window.clearFlags(67108864);
            Intrinsics.checkNotNullExpressionValue(window, "window");
            View decorView = window.getDecorView();
            Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");
            decorView.setSystemUiVisibility(9216);
            window.addFlags(-2147483648);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorId));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Must come before setContentView below, because the platform rejects window features
      // requested after content has been set.
      this.requestWindowFeature(1);
      this.loadingDialog = DialogUtils.INSTANCE.createLoadingDialog(this, this.getString(R.string.loading_wait), false);
      this.cancelableLoadingDialog = DialogUtils.INSTANCE.createLoadingDialog(this, this.getString(R.string.loading_wait), true);
      this.activity = (Activity)this;
      this.setContentView(this.getLayoutId());
      this.initView();
      this.setRequestedOrientation(1);
      this.setStatusBarColor((Activity)this, R.color.transparent);
      if (this.activity == null) {
         Intrinsics.throwNpe();
         throw null;
      } else {
         ScreenAdapter.adaptScreen(this.activity, this.getApplication());
      }
   }

   protected void onDestroy() {
      super.onDestroy();
      if (this.loadingDialog != null) {
         if (this.loadingDialog == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         if (this.loadingDialog.isShowing()) {
            if (this.loadingDialog == null) {
               Intrinsics.throwNpe();
               throw null;
            }

            this.loadingDialog.dismiss();
         }
      }

      if (this.cancelableLoadingDialog != null) {
         if (this.cancelableLoadingDialog == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         if (this.cancelableLoadingDialog.isShowing()) {
            if (this.cancelableLoadingDialog == null) {
               Intrinsics.throwNpe();
               throw null;
            }

            this.cancelableLoadingDialog.dismiss();
         }
      }

      // Cancels OkGo requests tagged with this activity instance; requests with other tags are
      // left alone.
      OkGo.getInstance().cancelTag(this);
   }

   public boolean onKeyDown(int keyCode, KeyEvent event) {
      Intrinsics.checkNotNullParameter(event, "event");
      // Key code 4 finishes through the slide-right helper and returns true to consume the event;
      // every other key goes to the default handling.
      if (keyCode == 4) {
         DialogUtils.INSTANCE.finishWithSlideRight(this);
         return true;
      } else {
         return super.onKeyDown(keyCode, event);
      }
   }

   protected void onPause() {
      super.onPause();
      MyApplication.Companion.getInstance().setForeground(false);
   }

   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      Intrinsics.checkNotNullParameter(permissions, "permissions");
      Intrinsics.checkNotNullParameter(grantResults, "grantResults");
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Only request code 4096 is handled. For example, two permissions with results {0, -1} give
      // a count of 1, which differs from 2, so the failure toast is shown.
      if (requestCode == 4096) {
         for (int result : grantResults) {
            if (result == 0) {
               ++this.permissionCount;
            }
         }

         if (this.permissionCount != permissions.length) {
            Toast.makeText(this, "用户没有允许需要的权限，加入通话失败", 0).show();
         }

         this.permissionCount = 0;
      }

   }

   protected void onResume() {
      super.onResume();
      // Paired with onPause, so the application's foreground flag is true only between a resume
      // and the next pause.
      MyApplication.Companion.getInstance().setForeground(true);
   }
}
