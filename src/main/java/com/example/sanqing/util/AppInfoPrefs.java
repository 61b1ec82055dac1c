/*
 * Keeps simple string values in the private preferences file "appinfo" through one shared
 * instance: putAppInfo writes a key, getAppInfo reads it back, and clearAll wipes the whole file.
 * Writes use commit, so they finish synchronously before the call returns.
 */
package com.example.sanqing.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 使用SharedPreferences存储一些不变的常用值
 */
public final class AppInfoPrefs {

    public static final AppInfoPrefs instance = new AppInfoPrefs();

    private AppInfoPrefs() {
    }

    /**
     * Returns true regardless of what commit reports.
     */
    public final boolean clearAll(Activity context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences.Editor editor = context.getSharedPreferences("appinfo", 0).edit();
        editor.clear();
        editor.commit();
        return true;
    }

    public final String getAppInfo(String key, Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        // An absent key yields the empty-string default, not null.
        String Result = context.getSharedPreferences("appinfo", 0).getString(key, "");
        return Result;
    }

    public final void putAppInfo(Activity activity, String key, String value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        // A null activity turns the whole write into a no-op instead of throwing.
        SharedPreferences sharedPreferences = activity != null ? activity.getSharedPreferences("appinfo", 0) : null;
        SharedPreferences.Editor edit = sharedPreferences != null ? sharedPreferences.edit() : null;
        if (edit != null) {
            edit.putString(key, value);
        }
        if (edit != null) {
            edit.commit();
        }
    }
}
