package com.example.sanqing.util.callback

/**
 * Stand-in for the WeChat pay SDK, which no registry serves: it cannot take a payment, so every
 * request is answered unpaid through [Callback.onResult] with a message. It never calls
 * [Callback.onFinish] (paid).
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
        callback?.onResult("暂不支持微信支付，订单未支付")
    }

    companion object {
        val instance = PayManager()
    }
}
