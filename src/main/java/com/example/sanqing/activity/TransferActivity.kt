/*
 * Lets the user give one owned collectible to another user; the item arrives as a
 * MyShopDetailModel in the "model" extra and is shown on screen. Tapping transfer checks that a
 * recipient keyword was typed, then posts UserInfo/CheckUserInfo. CheckUserCallback decrypts the
 * user it finds and shows a confirmation dialog with that user's name and avatar. Confirming
 * either sends the user to set an operation password, when the stored flag_pwd is "0", or opens a
 * PIN popup whose result drives transferNft. A successful NFT/TransferNFT toasts, posts a
 * RefreshEvent and closes the screen.
 */
package com.example.sanqing.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.example.sanqing.R
import com.example.sanqing.ViewIds
import com.example.sanqing.base.BaseActivity
import com.example.sanqing.event.RefreshEvent
import com.example.sanqing.h.api.ApiClient
import com.example.sanqing.model.CheckUserModel
import com.example.sanqing.model.MyShopDetailModel
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.util.AesUtil
import com.example.sanqing.util.AppInfoPrefs
import com.example.sanqing.util.DialogUtils
import com.example.sanqing.util.ImageLoader
import com.example.sanqing.util.KeyboardUtil
import com.example.sanqing.util.Md5Util
import com.example.sanqing.util.StringUtils
import com.example.sanqing.util.ToastUtil
import com.example.sanqing.viewone.pay.InputPwdPopupWindow
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import java.security.NoSuchAlgorithmException
import org.greenrobot.eventbus.EventBus

class TransferActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set from the intent in initView; its n_id identifies the item in the transfer request, and
     * its name appears in the confirmation dialog.
     */
    private var myShopDetail = MyShopDetailModel()

    /**
     * Looks the recipient up by the text in et_user, the same keyword that transferNft later sends
     * with the transfer itself.
     */
    private fun requestCheckUser() {
        val params = ApiClient.getParamsBuilder().build()
        params?.put("keyword", findViewById<EditText>(ViewIds.et_user).text.toString())
        attachedActivity?.let { activity ->
            if (params != null) {
                ApiClient.getInstance()?.requestKeyed(
                    params, "UserInfo/CheckUserInfo", CheckUserCallback(
                        "CheckUserInfo",
                        activity,
                        NewServiceModel::class.java,
                        activity,
                        this,
                        params
                    )
                )
            }
        }
    }

    /**
     * Reached only from the PIN popup. The PIN is sent as the Md5Util.md5Hex16 digest under op_pwd
     * rather than as typed. If hashing throws NoSuchAlgorithmException, the stack trace is printed
     * and the request goes out without op_pwd.
     */
    private fun transferNft(password: String ) {
        val params = ApiClient.getParamsBuilder().build()
        params?.put("n_id", myShopDetail.n_id)
        try {
            params?.put("op_pwd", Md5Util.md5Hex16(password))
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        params?.put("keyword", findViewById<EditText>(ViewIds.et_user).text.toString())
        // is_vouc repeats the "first" extra, the same value initView uses to decide whether
        // ll_card is visible.
        params?.put("is_vouc", intent.getStringExtra("first"))

        attachedActivity?.let { activity ->
            if (params != null) {
                ApiClient.getInstance()?.requestKeyed(
                    params,
                    "NFT/TransferNFT",
                    TransferCallback("TransferNFT", activity, NewServiceModel::class.java, activity, this, params)
                )
            }
        }
    }

    /**
     * On status "1" it toasts success, posts RefreshEvent for any EventBus subscribers, and
     * finishes this activity; other statuses do nothing here.
     */
    private class TransferCallback(
        keyName: String,
        context: Context,
        clazz: Class<NewServiceModel>,
        activity: Activity,
        private val transferActivity: TransferActivity,
        params: HttpParams
    ) : ApiClient.KeyCallback<NewServiceModel>(keyName, context, clazz) {

        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)
            val body = response!!.body()
            if (body != null) {
                if (("1" == body.status)) {
                    (ToastUtil.Companion).showShortToast(transferActivity.attachedActivity, "转赠成功")
                    EventBus.getDefault().post(RefreshEvent())
                    transferActivity.finish()
                }
            }
        }

    }

    private class CheckUserCallback(
        keyName: String,
        context: Context,
        clazz: Class<NewServiceModel>,
        activity: Activity,
        private val transferActivity: TransferActivity,
        params: HttpParams
    ) : ApiClient.KeyCallback<NewServiceModel>(keyName, context, clazz) {

        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)
            val body = response!!.body()
            if (body != null) {
                if ("1" == body.status) {
                    // The found user comes back encrypted in body.data. After decryption, fastjson
                    // parses it into a CheckUserModel whose name and avatar URL fill the dialog
                    // beside the item's name.
                    val decryptWithDefaultKey = AesUtil.decryptWithDefaultKey(body.data)
                    val model = JSON.parseObject(decryptWithDefaultKey, CheckUserModel::class.java)
                    DialogUtils.showShopUserDialog(
                        transferActivity.attachedActivity, false,
                        transferActivity.myShopDetail.name,
                        model.u_name, model.u_headimgurl,
                        object : DialogUtils.ConfirmListener {
                            // Cancelling does nothing, so the user can edit the keyword and tap
                            // transfer again.
                            override fun onNegative() {

                            }

                            // The dialog's ok view reports onPositive.
                            override fun onPositive() {
                                // A stored flag_pwd of "0" means no operation password is set. In
                                // that case the user is sent to SetPayPasswordActivity instead of
                                // being asked for a PIN, and no transfer is sent.
                                if (AppInfoPrefs.instance.getAppInfo("flag_pwd",transferActivity.attachedActivity!!) == "0") {
                                    (ToastUtil.Companion).showShortToast(transferActivity.attachedActivity,"请先设置操作密码")
                                    val intent = Intent()
                                    intent.setClass(transferActivity.attachedActivity!!,SetPayPasswordActivity::class.java)
                                    transferActivity.startActivity(intent)
                                }else{
                                    // The PIN popup is anchored to the tv_transfer view; once
                                    // entry completes, the PIN is handed to transferNft.
                                    InputPwdPopupWindow(
                                        transferActivity.attachedActivity,
                                        transferActivity.findViewById<TextView>(ViewIds.tv_transfer),
                                        object : InputPwdPopupWindow.OnPinCompleteListener {
                                            override fun onPinComplete(pin: String) {
                                                if (pin != null) {
                                                    transferActivity.transferNft(pin)
                                                }
                                            }
                                        })
                                }
                            }
                        }
                    )
                }
            }
        }

    }

    override fun initView() {
        val titleView = findViewById<TextView>(ViewIds.tv_title)
        titleView.text = "藏品转赠"
        findViewById<View>(ViewIds.iv_back).setOnClickListener(this)
        findViewById<View>(ViewIds.tv_transfer).setOnClickListener(this)
        findViewById<View>(ViewIds.tv_right).setOnClickListener(this)
        // The cast requires the "model" extra to be a MyShopDetailModel; if the extra is missing,
        // this line throws and initView does not finish.
        myShopDetail = intent.getSerializableExtra("model") as MyShopDetailModel
        val layout = findViewById<LinearLayout>(ViewIds.ll_card)
        // ll_card is shown only when the "first" extra is exactly "1"; any other value, or no
        // extra, hides it.
        layout.visibility = if (intent.getStringExtra("first") == "1") View.VISIBLE else View.GONE
        ImageLoader.loadImage(
            attachedActivity,
            myShopDetail.url,
            findViewById<QMUIRadiusImageView>(ViewIds.iv_product)
        )

        val productNameView = findViewById<TextView>(ViewIds.tv_product_name)
        productNameView.text = myShopDetail.name


        val userView = findViewById<TextView>(ViewIds.tv_user)
        userView.text = myShopDetail.issuer


        val numView = findViewById<TextView>(ViewIds.tv_num)
        numView.text = myShopDetail.code
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_transfer
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_right -> startActivity(Intent(this, TransferManagerActivity::class.java))
            // Hides the keyboard first. An empty recipient field stops here with a toast and sends
            // no request; otherwise the recipient check starts the chain that ends in the
            // transfer.
            R.id.tv_transfer -> {
                KeyboardUtil.hideKeyboard(v!!)
                if (StringUtils.isEmpty(findViewById<EditText>(ViewIds.et_user).text.toString())) {
                    (ToastUtil.Companion).showShortToast(attachedActivity, "转赠人不能为空")
                } else {
                    requestCheckUser()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
