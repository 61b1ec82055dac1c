/*
 * Handles the server's reply to the recipient lookup that TransferCardActivity sends, and drives
 * the next step of the transfer. On a status "1" reply it decrypts the payload, parses it as the
 * found user, and shows a confirm dialog that pairs the item name held by the activity with that
 * user's name and avatar. Confirming either sends the user off to set an operation password or
 * opens a PIN popup. The completed PIN goes back into the activity through its companion entry
 * points, which submit the transfer.
 */
package com.example.sanqing.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.example.sanqing.model.CheckUserModel
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.util.AesUtil
import com.example.sanqing.util.AppInfoPrefs
import com.example.sanqing.util.DialogUtils
import com.example.sanqing.util.ToastUtil
import com.example.sanqing.h.api.ApiClient
import com.example.sanqing.viewone.pay.InputPwdPopupWindow
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.activity_transfer_card.*

class CheckUserCallback(
    tag: String,
    context: Context,
    clazz: Class<NewServiceModel>,
    dialogContext: Activity?,
    val transferActivity: TransferCardActivity,
    params: HttpParams?
) : ApiClient.KeyCallback<NewServiceModel>(tag, context, clazz) {

    override fun onSuccess(response: Response<NewServiceModel>?) {
        // The base KeyCallback handling runs first; this override only adds the lookup-specific
        // steps after it.
        super.onSuccess(response)
        // The `!!` throws if the library ever delivers a null response.
        val body: NewServiceModel? = response!!.body()
        if (body != null) {
            // Only status "1" continues; a null body or any other status ends here without showing
            // a dialog.
            if ("1" == body.status) {
                // The payload arrives encrypted, and decrypting it yields the JSON text that is
                // parsed into CheckUserModel.
                val data: String? = AesUtil.decryptWithDefaultKey(body.data)
                val checkUserModel = JSON.parseObject(data, CheckUserModel::class.java)
                // The item name comes from the activity's model, while the recipient's name and
                // avatar come from the decrypted lookup result.
                DialogUtils.showShopUserDialog(transferActivity.getAttachedActivity(), false,
                    TransferCardActivity.getUseCardModel(transferActivity).v_name, checkUserModel.u_name,
                    checkUserModel.u_headimgurl, object : DialogUtils.ConfirmListener {
                        override fun onNegative() {

                        }

                        override fun onPositive() {
                            // A stored "flag_pwd" of "0" leads to a toast and the password-setup
                            // screen instead of the PIN popup, so the user has to tap transfer
                            // again after setting one.
                            if (AppInfoPrefs.instance.getAppInfo("flag_pwd",
                                    transferActivity.getAttachedActivity()!!
                                ) == "0"
                            ) {
                                (ToastUtil.Companion).showShortToast(
                                    transferActivity.getAttachedActivity(),
                                    "请先设置操作密码"
                                )
                                val intent: Intent = Intent()
                                intent.setClass(
                                    transferActivity.getAttachedActivity()!!,
                                    SetPayPasswordActivity::class.java
                                )
                                transferActivity.startActivity(intent)
                            } else {
                                //密码输入框
                                InputPwdPopupWindow(transferActivity.getAttachedActivity(), transferActivity.tv_transfer,
                                    object : InputPwdPopupWindow.OnPinCompleteListener {
                                        override fun onPinComplete(
                                            pwdInput: String
                                        ) {
                                            if (pwdInput != null) {
                                                // The raw PIN is handed over here; hashing happens
                                                // later, inside transferVoucher.
                                                TransferCardActivity.transferWithPassword(
                                                    transferActivity, pwdInput
                                                )
                                            }
                                        }
                                    })
                            }
                        }

                    })
            }
        }
    }
}
