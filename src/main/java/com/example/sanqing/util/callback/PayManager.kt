/*
 * Builds a WeChat PayReq from the server-signed order fields and hands it to the WeChat SDK
 * through the application context. The callback is called only when registering the app or sending
 * the request fails. When both succeed, nothing is reported from this method.
 */
package com.example.sanqing.util.callback

import com.example.sanqing.MyApplication
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Hands a signed WeChat order to the WeChat SDK. A request that does not reach WeChat is answered
 * through [Callback.onResult] with the reason; the order stays unpaid.
 */
class PayManager private constructor() {

    /**
     * 微信支付，参数依次为 appId、partnerId、prepayId、nonceStr、timeStamp、sign；
     * 结果：onFinish = 支付成功，onResult(msg) = 失败原因，onStart = 用户取消
     */
    fun weChatPay(
        appId: String?, partnerId: String?, prepayId: String?, nonceStr: String?,
        timeStamp: String?, paySign: String?, callback: Callback?
    ) {
        val api = WXAPIFactory.createWXAPI(MyApplication.getInstance(), appId)
        val req = PayReq()
        req.appId = appId
        req.partnerId = partnerId
        req.prepayId = prepayId
        // WeChat app payment uses this fixed package value, not a value from the server.
        req.packageValue = "Sign=WXPay"
        req.nonceStr = nonceStr
        req.timeStamp = timeStamp
        req.sign = paySign
        // The check short-circuits, so sendReq is never tried when registerApp fails. Both
        // failures produce the same message.
        if (!api.registerApp(appId) || !api.sendReq(req)) {
            callback?.onResult("微信支付未完成，订单未支付")
        }
    }

    companion object {
        val instance = PayManager()
    }
}
