/*
 * Continues checkout once the order is created. On status "1" it decrypts a NewSubmitOrderModel
 * and uses its o_dh order number to start payment. payType is read from the order screen when the
 * response arrives, and it chooses the path: "3" is wallet payment behind a password prompt, and
 * "4" is Huifu payment. Any other value starts no payment step.
 */
package com.example.sanqing.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.example.sanqing.h.api.ApiClient
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.model.NewSubmitOrderModel
import com.example.sanqing.util.AppInfoPrefs
import com.example.sanqing.util.AesUtil
import com.example.sanqing.util.ToastUtil
import com.example.sanqing.viewone.pay.InputPwdPopupWindow
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.act_car_order_confirm.*

class SubmitOrderCallback internal constructor(name: String, list: List<*>, key: String, context: Context, clazz: Class<NewServiceModel>, activity: Activity, private val orderActivity: CarOrderConfirmActivity, params: HttpParams, listShops: ArrayList<String>) : ApiClient.ListCallback<NewServiceModel>(name, list, key, context, clazz) {

    override fun onSuccess(response: Response<NewServiceModel>?) {
        super.onSuccess(response)
        val model = response!!.body()
        if (model != null && "1" == model.status) {
            val bean = JSON.parseObject<NewSubmitOrderModel>(AesUtil.decryptWithDefaultKey(model.data), NewSubmitOrderModel::class.java)
            when (orderActivity.payType) {
                "3" -> if (AppInfoPrefs.instance.getAppInfo("flag_pwd",orderActivity.attachedActivity!!)=="0") {
                    (ToastUtil.Companion).showShortToast(orderActivity.attachedActivity,"请先设置操作密码")
                    val intent = Intent()
                    intent.setClass(orderActivity.attachedActivity!!, SetPayPasswordActivity::class.java)
                    orderActivity.startActivity(intent)
                } else {
                    // The popup is anchored to btn_purchase. The entered pin goes to walletPay,
                    // which hashes it before sending.
                    val window = InputPwdPopupWindow(orderActivity.attachedActivity, orderActivity.btn_purchase, object : InputPwdPopupWindow.OnPinCompleteListener {
                        override fun onPinComplete(pwd: String) {
                            if (pwd != null) {
                                orderActivity.walletPay(bean.o_dh.toString(), pwd)
                            }
                        }
                    })
                }
                "4" ->
                    orderActivity.payByHuifu(bean.o_dh.toString())
            }
        }
    }
}
