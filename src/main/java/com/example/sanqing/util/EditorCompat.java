/*
 * Commits SharedPreferences edits through one shared instance using apply. apply returns nothing,
 * so a failed disk write never reaches the caller.
 */
package com.example.sanqing.util;

import android.content.SharedPreferences;

/**
 * 提交 SharedPreferences 的修改
 */
public final class EditorCompat {

    public static final EditorCompat instance = new EditorCompat();

    private EditorCompat() {
    }

    /**
     * apply 先改内存再异步写盘，不阻塞调用线程。
     */
    public final void applyEditor(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
