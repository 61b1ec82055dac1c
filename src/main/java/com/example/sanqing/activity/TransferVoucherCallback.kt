/*
 * Handles the reply to the transfer request. On status "1" it shows a success toast, posts a
 * RefreshEvent for EventBus subscribers, and closes the transfer screen. Any other status, or a
 * null body, leaves the screen open with no message shown here.
 */
package com.example.sanqing.activity

import android.app.Activity
import android.content.Context
import com.example.sanqing.event.RefreshEvent
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.util.ToastUtil
import com.example.sanqing.h.api.ApiClient
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import org.greenrobot.eventbus.EventBus

class TransferVoucherCallback(
    tag: String,
    context: Context,
    clazz: Class<NewServiceModel>,
    dialogContext: Activity?,
    val transferActivity: TransferCardActivity,
    params: HttpParams?
) : ApiClient.KeyCallback<NewServiceModel>(tag, context, clazz)  {

    override fun onSuccess(response: Response<NewServiceModel>?) {
        super.onSuccess(response)
        val body: NewServiceModel? = response!!.body()
        if (body != null) {
            if ("1" == body.status) {
              (ToastUtil.Companion).showShortToast(transferActivity.getAttachedActivity(),"转赠成功")
                // The event is posted before finish, so subscribers get it while the transfer
                // screen is being closed.
                EventBus.getDefault().post(RefreshEvent())
                transferActivity.finish()
            }
        }
    }
}
