/*
 * Wraps OkGo so that every screen sends a form POST and gets one shared handling of the reply.
 * Screens build params with getParamsBuilder, then call requestKeyed, requestList or requestUrl,
 * which all lead into execute. execute lets the screen's callback parse and handle the reply
 * first. It then adds the common toasts, the loading-dialog dismissal and the session-expiry
 * redirect.
 */
package com.example.sanqing.h.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.example.sanqing.MyApplication
import com.example.sanqing.activity.LoginActivity
import com.example.sanqing.base.BaseActivity
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.util.AppConfig
import com.example.sanqing.util.AppInfoPrefs
import com.example.sanqing.util.ToastUtil
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

/**
 * The app's one way to its backend: every request is a form POST to the base URL plus its key, with the
 * session's uid and token added, tagged with the screen that sent it. The reply is parsed into the
 * callback's model class; its msg is shown when status is not "1" or the call fails, and a stale session
 * leads to the login screen.
 */
class ApiClient private constructor() {

    fun <T> requestKeyed(params: HttpParams?, key: String, callback: KeyCallback<T>) {
        // The key is appended to the base URL as is, e.g. "NFT/GetMySyntList".
        execute(AppConfig.shared.baseUrl + key, params, callback)
    }

    /** Sends the callback's list under its key, one field a value. */
    fun <T> requestList(params: HttpParams?, key: String, callback: ListCallback<T>) {
        // Null params become an empty set without uid and token.
        val all = params ?: HttpParams()
        // A null list is treated as empty, and each element is sent by its toString.
        all.putUrlParams(callback.listKey, callback.list?.map { it.toString() } ?: emptyList())
        execute(AppConfig.shared.baseUrl + key, all, callback)
    }

    /** An absolute URL whose reply is not encrypted. */
    fun <T> requestUrl(params: HttpParams?, url: String, callback: ContextCallback<T>) {
        execute(url, params, callback)
    }

    private fun <T> execute(url: String, params: HttpParams?, callback: KeyCallback<T>) {
        // Tagging with the screen's context ties the request to that screen, so OkGo can cancel it
        // by tag.
        OkGo.post<T>(url).tag(callback.context).params(params ?: HttpParams()).execute(object : AbsCallback<T>() {
            // Parsing is left to the callback, so its model class decides what T holds.
            override fun convertResponse(response: okhttp3.Response): T = callback.convertResponse(response)

            override fun onSuccess(response: Response<T>) {
                // The screen's handler runs before the shared checks, so both its own status test
                // and these toasts happen.
                callback.onSuccess(response)
                val body = response.body()
                // A null body, or a body of any other type, shows 数据异常 after the screen's handler
                // has run.
                if (body !is NewServiceModel) {
                    showMessage(callback.context, "数据异常")
                } else if (body.status != "1") {
                    showMessage(callback.context, body.msg)
                    // The backend's msg is shown first; then the stored session is cleared and
                    // login opens.
                    if (body.status == SESSION_EXPIRED) toLogin(callback.context)
                }
            }

            override fun onError(response: Response<T>) {
                callback.onError(response)
                val context = callback.context
                // Dismissing here means a screen that dismisses its dialog only in onSuccess is
                // not left with it showing.
                if (context is BaseActivity) context.loadingDialog?.dismiss()
                showMessage(context, "网络异常，请稍后重试")
            }

            override fun onFinish() = callback.onFinish()
        })
    }

    private fun showMessage(context: Context?, message: String?) {
        // Null or empty messages and a finishing activity show nothing; a null context falls back
        // to the application.
        if (message.isNullOrEmpty() || (context is Activity && context.isFinishing)) return
        (ToastUtil.Companion).showShortToast(context ?: MyApplication.getInstance(), message)
    }

    /** A stale session: the stored profile is dropped and the login screen opens alone. */
    private fun toLogin(context: Context?) {
        // Without an Activity, the session is kept and no screen opens.
        if (context !is Activity) return
        AppInfoPrefs.instance.clearAll(context)
        context.startActivity(Intent(context, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    /** Fresh params with the session's uid and token. */
    class ParamsBuilder {
        fun build(): HttpParams {
            val context = MyApplication.getInstance()
            val params = HttpParams()
            // Values are read at each build, so a token saved after login is used by the next
            // request.
            params.put("uid", AppInfoPrefs.instance.getAppInfo("uid", context))
            params.put("token", AppInfoPrefs.instance.getAppInfo("token", context))
            return params
        }
    }

    open class KeyCallback<T>(val tag: String?, val context: Context?, val modelClass: Class<T>?) : AbsCallback<T>() {
        /**
         * The whole body is read as one string and parsed into modelClass with a new Gson.
         */
        override fun convertResponse(response: okhttp3.Response): T = Gson().fromJson(response.body!!.string(), modelClass)
    }

    open class ListCallback<T>(name: String?, val list: List<*>?, val listKey: String?, context: Context?, clazz: Class<T>?) :
        KeyCallback<T>(name, context, clazz)

    open class ContextCallback<T>(context: Context?, clazz: Class<T>?) : KeyCallback<T>(null, context, clazz)

    companion object {
        /** The status the backend answers for a missing or stale token. */
        const val SESSION_EXPIRED = "-1"

        /**
         * Created eagerly with the companion, giving one instance for the process.
         */
        private val instance = ApiClient()

        fun getInstance(): ApiClient = instance

        fun getParamsBuilder(): ParamsBuilder = ParamsBuilder()
    }
}
