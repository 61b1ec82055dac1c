/*
 * Converts a "yyyy-MM-dd HH:mm:ss" server time in the device time zone to epoch milliseconds, and
 * returns 0 when the text is null, empty or unparseable.
 */
package com.example.sanqing.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 时间转换
 */
class TimeUtils {

    companion object {

        /**
         * 服务器时间 "yyyy-MM-dd HH:mm:ss"（本地时区）转毫秒；为空或格式不对时返回 0，
         * 调用方拿它和当前时间比较，0 就不会开始倒计时
         */
        fun toMillis(time: String?): Long {
            if (time.isNullOrEmpty()) return 0
            return try {
                // A new formatter on every call, because SimpleDateFormat holds mutable state and
                // is not thread-safe to share. DateFormat.parse reads from the start of the text
                // and ignores anything left after the pattern.
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time)?.time ?: 0
            } catch (e: ParseException) {
                0
            }
        }
    }
}
