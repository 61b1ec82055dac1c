/*
 * Writes error and info logs whose tag names the calling class, method and line, found from the
 * current thread's stack trace.
 */
package com.example.sanqing.util

import android.text.TextUtils
import android.util.Log

object Logger {
    private var TAG = "asp"

    private var errorEnabled = true
    private var infoEnabled = true

    private fun getCallerTag(): String {

        val stackTrace = Thread.currentThread().stackTrace
        val caller = stackTrace[4]
        val className =caller.className

        val className2 = className.substring(className.indexOf(".")+1)
        val methodName =caller.methodName
        val lineNumber = caller.lineNumber

        val formattedString = String.format("%s.%s(L:%d)", className2,methodName,lineNumber)

        return if (!TextUtils.isEmpty(TAG)) "$TAG:$formattedString" else formattedString

    }

    fun logError(message: String?) {
        if (errorEnabled) {
            val callerTag = getCallerTag()
            // A null message throws at the !! once logging is enabled.
            Log.e(callerTag, message!!)
        }
    }

    fun logInfo(message: String?) {
        if (infoEnabled) {
            val callerTag = getCallerTag()
            Log.i(callerTag, message!!)
        }
    }
}
