/*
 * Finishes a wallet payment. On status "1" it shows a success toast, posts PaySuccessEvent for
 * other listeners and closes the order screen. Any other status or a null body leaves the screen
 * open.
 */
package com.example.sanqing.activity

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.example.sanqing.event.PaySuccessEvent
import com.example.sanqing.h.api.ApiClient
import com.example.sanqing.model.NewServiceModel
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import org.greenrobot.eventbus.EventBus

class WalletPaySuccessCallback internal constructor(name: String, context: Context, clazz: Class<NewServiceModel>, activity: Activity, private val orderActivity: CarOrderConfirmActivity, params: HttpParams) : ApiClient.KeyCallback<NewServiceModel>(name, context, clazz) {

    override fun onSuccess(response: Response<NewServiceModel>?) {
        super.onSuccess(response)
        val model = response!!.body()
        if (model != null && "1" == model.status) {
            Toast.makeText(orderActivity.attachedActivity, "支付成功", Toast.LENGTH_SHORT).show()
            // CarOrderConfirmActivity posts the same event on PayResultEvent, so both payment
            // paths end with one signal.
            EventBus.getDefault().post(PaySuccessEvent())
            orderActivity.finish()
        }
    }

}
