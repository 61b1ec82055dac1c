/*
 * Handles requests arriving from WeChat through the ShareSDK handler: a get-message request opens
 * this app's launch screen, and a show-message request toasts an app-extend object's extra info.
 */
package com.example.sanqing.wxapi

import android.content.Intent
import android.widget.Toast
import cn.sharesdk.wechat.utils.WXAppExtendObject
import cn.sharesdk.wechat.utils.WXMediaMessage
import cn.sharesdk.wechat.utils.WechatHandlerActivity

class WXEntryActivity : WechatHandlerActivity() {

    /**
     * 在收到请求和返回调用的方法中加入处理方法
     */
    override fun onGetMessageFromWXReq(msg: WXMediaMessage) {
        val iIntent: Intent? = packageManager
            .getLaunchIntentForPackage(packageName)
        startActivity(iIntent)
    }

    override fun onShowMessageFromWXReq(msg: WXMediaMessage) {
        val mediaObject = msg.mediaObject
        // Any other media type is ignored and shows nothing.
        if (mediaObject is WXAppExtendObject) {
            Toast.makeText(this, mediaObject.extInfo, Toast.LENGTH_SHORT).show()
        }
    }

}
