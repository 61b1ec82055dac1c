/*
 * Builds the backend base address and the agreement page addresses from the base_url string
 * resource, through the single instance shared.
 */
package com.example.sanqing.util

import com.example.sanqing.MyApplication
import com.example.sanqing.R

/**
 * Where the backend is: the base URL is the `base_url` resource (a setting that points at the server),
 * and the agreement pages are served under it.
 */
class AppConfig private constructor() {
    /**
     * The resource is read again on every access, and nothing is cached.
     */
    val baseUrl: String
        get() = MyApplication.getInstance().getString(R.string.base_url)

    /** 隐私政策 */
    val rulerUrl: String
        get() = baseUrl + "page/ruler"

    /** 注册协议 */
    val registrationUrl: String
        get() = baseUrl + "page/registration"

    /** 使用协议 */
    val ruler2Url: String
        get() = baseUrl + "page/ruler2"

    /** 流转协议 */
    val ruler3Url: String
        get() = baseUrl + "page/ruler3"

    companion object {
        /**
         * Exposed as a static field, so Java reads AppConfig.shared directly.
         */
        @JvmField
        val shared = AppConfig()
    }
}
