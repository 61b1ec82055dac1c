/*
 * Hides the soft keyboard by asking the InputMethodManager to close input for the window the given
 * view belongs to, with no flags.
 */
package com.example.sanqing.util

import android.app.Service
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 隐藏软键盘
 */
object KeyboardUtil {
    fun hideKeyboard(view: View) {
        val imm: InputMethodManager = view.context.getSystemService(Service.INPUT_METHOD_SERVICE) as InputMethodManager
        //隐藏软键盘
        imm.hideSoftInputFromWindow(view.windowToken,0)
    }
}
