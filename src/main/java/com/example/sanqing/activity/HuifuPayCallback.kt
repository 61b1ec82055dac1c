/*
 * Handles the Huifu payment request. On status "1" it decrypts the data into a NewPayModel and
 * opens PayWebActivity with its pay_url. The order screen does not finish here; it closes when a
 * PayResultEvent arrives.
 */
package com.example.sanqing.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.example.sanqing.h.api.ApiClient
import com.example.sanqing.model.NewPayModel
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.util.AesUtil
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class HuifuPayCallback internal constructor(name: String, context: Context, clazz: Class<NewServiceModel>, activity: Activity, private val orderActivity: CarOrderConfirmActivity, params: HttpParams) : ApiClient.KeyCallback<NewServiceModel>(name, context, clazz) {

    override fun onSuccess(response: Response<NewServiceModel>?) {
        super.onSuccess(response)
        val model = response!!.body()
        // Any other status or a null body leaves the screen unchanged.
        if (model != null && "1" == model.status) {
            //汇付
            val payModel = JSON.parseObject(AesUtil.decryptWithDefaultKey(model.data),
                    NewPayModel::class.java)
            orderActivity.startActivity(Intent(orderActivity.attachedActivity, PayWebActivity::class.java)
                    .putExtra("url", payModel.pay_url))
        }
    }

}
