/*
 * Receives the payment-method list. On status "1" the data is decrypted, parsed as RechargeModel
 * entries, appended to the order screen's rechargeList and shown through payAdapter.
 */
package com.example.sanqing.activity

import android.app.Activity
import android.content.Context
import com.alibaba.fastjson.JSON
import com.example.sanqing.h.api.ApiClient
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.model.RechargeModel
import com.example.sanqing.util.AesUtil
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class PayModelCallback internal constructor(name: String, context: Context, clazz: Class<NewServiceModel>, activity: Activity, private val orderActivity: CarOrderConfirmActivity, params: HttpParams) : ApiClient.KeyCallback<NewServiceModel>(name, context, clazz) {

    override fun onSuccess(response: Response<NewServiceModel>?) {
        super.onSuccess(response)
        val model = response!!.body()
        if (model != null && "1" == model.status) {
            val list = JSON.parseArray(AesUtil.decryptWithDefaultKey(model.data), RechargeModel::class.java)
            if (list != null) {
                // This appends rather than replaces; loadPayModels runs once from initView, so the
                // list is not doubled. A null parse result still refreshes the adapter with what
                // is already there.
                orderActivity.rechargeList.addAll(list)
            }
            orderActivity.payAdapter.setList(orderActivity.rechargeList)
        }
    }

}
