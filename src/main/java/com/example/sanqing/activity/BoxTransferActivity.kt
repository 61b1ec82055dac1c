/*
 * Shows one blind-box collectible taken from the intent and transfers it to another user. initView
 * reads the "model" extra, fills in the image and name, and routes the back and transfer buttons
 * to onClick. A transfer tap first checks the recipient field and the stored "flag_pwd" value,
 * then opens a PIN popup whose completion calls requestTransfer. requestTransfer sends the box id,
 * the hashed PIN and the recipient keyword to the transfer endpoint, and on status "1" it posts a
 * RefreshEvent and closes the screen.
 */
package com.example.sanqing.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.example.sanqing.R
import com.example.sanqing.ViewIds
import com.example.sanqing.base.BaseActivity
import com.example.sanqing.event.RefreshEvent
import com.example.sanqing.h.api.ApiClient
import com.example.sanqing.model.BlindBoxModel
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.util.AppInfoPrefs
import com.example.sanqing.util.ImageLoader
import com.example.sanqing.util.KeyboardUtil
import com.example.sanqing.util.Md5Util
import com.example.sanqing.util.StringUtils
import com.example.sanqing.util.ToastUtil
import com.example.sanqing.viewone.pay.InputPwdPopupWindow
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import org.greenrobot.eventbus.EventBus
import java.security.NoSuchAlgorithmException

class BoxTransferActivity : BaseActivity(), View.OnClickListener {
    /**
     * This default instance is replaced in initView, and requestTransfer reads b_id from whatever
     * model ends up here.
     */
    private var boxModel: BlindBoxModel = BlindBoxModel()

    override fun getLayoutId(): Int {
        return R.layout.activity_transfer_box
    }

    override fun initView() {
        val tvTitle: TextView = findViewById(ViewIds.tv_title)
        tvTitle.text = "藏品转赠"
        // The caller must put a BlindBoxModel under the "model" key, because this cast does not
        // check for any other value.
        boxModel = intent.getSerializableExtra("model") as BlindBoxModel
        ImageLoader.loadImage(
            getAttachedActivity(),
            boxModel.l_pic1,
            findViewById<QMUIRadiusImageView>(ViewIds.iv_product)
        )
        val tvProductName: TextView = findViewById(ViewIds.tv_product_name)
        tvProductName.text = boxModel.source_name
        findViewById<View>(ViewIds.iv_back).setOnClickListener(this)
        findViewById<View>(ViewIds.tv_transfer).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id != null && id == R.id.iv_back) {
            finish()
            return
        }
        if (id != null && id == R.id.tv_transfer) {
            KeyboardUtil.hideKeyboard(v!!)
            val etUser: EditText = findViewById(ViewIds.et_user)
            // An empty recipient stops here with a toast, before any password check runs.
            if (StringUtils.isEmpty(etUser.text.toString())) {
                (ToastUtil.Companion).showShortToast(getAttachedActivity(), "转赠人不能为空")
                return
            }
            // A "flag_pwd" value of "0" sends the user to the password setup screen instead of the
            // PIN popup, so no request is made.
            if (AppInfoPrefs.instance.getAppInfo(
                    "flag_pwd", getAttachedActivity()!!
                ) == "0"
            ) {
                (ToastUtil.Companion).showShortToast(
                    getAttachedActivity(), "请先设置操作密码"
                )
                val it = Intent()
                it.setClass(getAttachedActivity()!!, SetPayPasswordActivity::class.java)
                startActivity(it)
                return
            }
            // The popup is anchored to the transfer button, and the request starts only when the
            // PIN entry completes.
            InputPwdPopupWindow(
                getAttachedActivity(),
                findViewById(ViewIds.tv_transfer),
                object : InputPwdPopupWindow.OnPinCompleteListener {
                    override fun onPinComplete(inputText: String) {
                        if (inputText != null) {
                            requestTransfer(inputText)
                        }
                    }
                }
            )
        }
    }

    private fun requestTransfer(inputText: String) {
        val params: HttpParams? = ApiClient.getParamsBuilder().build()
        params?.put("b_id", boxModel.b_id)
        if (params != null) {
            try {
                // The PIN goes out only as the Md5Util.md5Hex16 result and is never sent as typed.
                params.put("op_pwd", Md5Util.md5Hex16(inputText))
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
        }
        val et: EditText = findViewById(ViewIds.et_user)
        // The recipient is read again at send time, so edits made while the popup was open are
        // included.
        params?.put("keyword", et.text.toString())
        // The method returns without a request when the activity is detached or no params were
        // built.
        val activity = getAttachedActivity() ?: return
        if (params == null) return
        val client = ApiClient.getInstance()
        client?.requestKeyed(
            params,
            "BlindBox/TransferBlindBox",
            object : ApiClient.KeyCallback<NewServiceModel>("TransferBlindBox", activity, NewServiceModel::class.java) {
                override fun onSuccess(response: Response<NewServiceModel>?) {
                    super.onSuccess(response)
                    val model: NewServiceModel? = response!!.body()
                    // Only status "1" counts as success here, and other statuses leave the screen
                    // open.
                    if ("1" == model?.status) {
                        (ToastUtil.Companion).showShortToast(getAttachedActivity(), "转赠成功")
                        // The event is posted before finish so that subscribers hear about the
                        // transfer.
                        EventBus.getDefault().post(RefreshEvent())
                        finish()
                    }
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
