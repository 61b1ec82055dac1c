/*
 * Turns bytes into Base64 text with no line breaks, using the NO_WRAP flag.
 */
package com.example.sanqing.util

import android.util.Base64

/** Text form of bytes before they are encrypted: Base64 on one line. */
object ByteEncoder {
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
