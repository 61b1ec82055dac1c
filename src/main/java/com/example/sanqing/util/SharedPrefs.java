/*
 * Stores typed settings in the private preferences file "Config" behind a single lazily created
 * instance obtained through Companion.obtain. The constructor sets the preferences handle and one
 * editor as static fields, so every write goes through that same editor. getPreference and
 * putPreference choose the typed getter or setter from the runtime class name of the value passed
 * in. putPreference then hands the editor to EditorCompat.instance.applyEditor to persist the
 * change.
 */
package com.example.sanqing.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 自定义的一个SharedPreferences存取数据的工具类
 */
public final class SharedPrefs {

    public static final Companion Companion = new Companion(null);
    /**
     * Stays null until the first call to obtain creates it.
     */
    private static SharedPrefs instance;
    private static SharedPreferences mPreferences;
    private static SharedPreferences.Editor mEditor;

    @SuppressLint("CommitPrefEdits")
    public SharedPrefs(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences sharePrefrence = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sharePrefrence, "context.getSharedPrefere…ODE_PRIVATE\n            )");
        mPreferences = sharePrefrence;
        SharedPreferences.Editor edit = mPreferences.edit();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(edit, "mPreferences.edit()");
        mEditor = edit;
    }

    public static final void access$setInstance$cp(SharedPrefs sharedPrefs) {
        instance = sharedPrefs;
    }

    public static final SharedPrefs access$getInstance$cp() {
        return instance;
    }

    public final Object getPreference(String key, Object defValue) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(defValue, "defValue");
        // Dispatch is by simple class name: a defValue of 0 is an Integer and reads with getInt,
        // while 0L is a Long and reads with getLong. A stored value of a different type makes the
        // typed getter throw ClassCastException.
        String simpleName = defValue.getClass().getSimpleName();
        Object valueOf;
        if (simpleName != null) {
            switch (simpleName) {
                case "String":
                    valueOf = mPreferences.getString(key, (String) defValue);
                    return valueOf;
                case "Integer":
                    valueOf = Integer.valueOf(mPreferences.getInt(key, (Integer) defValue));
                    return valueOf;
                case "Boolean":
                    valueOf = Boolean.valueOf(mPreferences.getBoolean(key, (Boolean) defValue));
                    return valueOf;
                case "Float":
                    valueOf = Float.valueOf(mPreferences.getFloat(key, (Float) defValue));
                    return valueOf;
                case "Long":
                    valueOf = Long.valueOf(mPreferences.getLong(key, (Long) defValue));
                    return valueOf;
            }
        }
        // Any type outside these five, such as Double, returns null rather than defValue.
        return null;
    }

    public final void putPreference(String key, Object data) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        // An unsupported type, such as a Double, writes nothing, but the editor is still passed on
        // to be applied.
        String simpleName = data.getClass().getSimpleName();
        if (simpleName != null) {
            switch (simpleName) {
                case "String":
                    mEditor.putString(key, (String) data);
                    break;
                case "Integer":
                    mEditor.putInt(key, (Integer) data);
                    break;
                case "Boolean":
                    mEditor.putBoolean(key, (Boolean) data);
                    break;
                case "Float":
                    mEditor.putFloat(key, (Float) data);
                    break;
                case "Long":
                    mEditor.putLong(key, (Long) data);
                    break;
            }
        }
        EditorCompat.instance.applyEditor(mEditor);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Only the first call's context is used; later calls return the same instance whatever
         * context they pass.
         */
        public final SharedPrefs obtain(Context context) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
            if (SharedPrefs.access$getInstance$cp() == null) {
                SharedPrefs.access$setInstance$cp(new SharedPrefs(context));
            }
            return SharedPrefs.access$getInstance$cp();
        }
    }
}
