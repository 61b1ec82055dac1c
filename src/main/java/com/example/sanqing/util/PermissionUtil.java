/*
 * Checks the runtime permissions for writing external storage and for installing packages, and
 * asks the system for whichever is missing. Both methods return true at once when the permission
 * is already granted. Otherwise they return false after starting a request, whose outcome arrives
 * later through the activity's permission-result callback.
 */
package com.example.sanqing.util;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限管理
 */
public final class PermissionUtil{

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final boolean requestStoragePermission(Activity activity) {
            boolean z = true;
            if (activity == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
                // Request code 998 lets the activity's result handler tell this request apart from
                // the install request below, which uses 25.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 998);
                z = false;
            }
            return z;
        }

        public final boolean requestInstallPermission(Activity activity) {
            boolean z = true;
            if (activity == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.REQUEST_INSTALL_PACKAGES) != 0) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 25);
                z = false;
            }
            return z;
        }
    }
}
