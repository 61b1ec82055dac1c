/*
 * Treats null, empty and whitespace-only strings alike as empty. For example, "   " counts as
 * empty.
 */
package com.example.sanqing.util

/**
 * 字符串判空
 */
object StringUtils {

    /**
     * null、空串或只有空白字符时为 true，输入框里只敲了空格也算没填
     */
    fun isEmpty(str: String?): Boolean {
        return str == null || str.isBlank()
    }
}
