/*
 * Screen for gifting a collectible to another user. initView loads the item from the launching
 * intent. Tapping the transfer button checks that the recipient field is filled, then checkUser
 * posts that text to "UserInfo/CheckUserInfo". CheckUserCallback confirms the recipient and
 * collects a PIN, then calls back through the companion into transferVoucher. transferVoucher
 * posts the item id, the hashed PIN and the same recipient text to "UserInfo/TransferVoucher".
 * TransferVoucherCallback closes the screen on success. The recipient field is read again at
 * transfer time, so the value it holds at that moment is the one sent.
 */
package com.example.sanqing.activity

import android.app.Activity
import android.view.View
import com.example.sanqing.R
import com.example.sanqing.base.BaseActivity
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.model.UseCardModel
import com.example.sanqing.util.KeyboardUtil
import com.example.sanqing.util.Md5Util
import com.example.sanqing.util.StringUtils
import com.example.sanqing.util.ToastUtil
import com.example.sanqing.h.api.ApiClient
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_transfer_card.*
import org.greenrobot.eventbus.EventBus
import java.security.NoSuchAlgorithmException

/**
 * @description 转让藏品或者发送藏品的界面
 */

class TransferCardActivity : BaseActivity(),View.OnClickListener {

    /**
     * Holds an empty model until initView replaces it with the intent's model; CheckUserCallback
     * reads it through getUseCardModel.
     */
    private var useCardModel: UseCardModel = UseCardModel()
    override fun initView() {
        tv_title.text="藏品转赠"
        iv_back.setOnClickListener(this)
        tv_transfer.setOnClickListener(this)
        // A "type" of "1" shows the send_card image; any other value, including a missing extra,
        // shows send_card_2.
        if (intent.getStringExtra("type")=="1"){
            iv_product.setImageResource(R.mipmap.send_card)
        } else {
            iv_product.setImageResource(R.mipmap.send_card_2)
        }
        // The hard cast throws if the "model" extra is absent or of another type, so callers must
        // always pass a UseCardModel.
        useCardModel= intent.getSerializableExtra("model") as UseCardModel
        tv_product_name.setText(useCardModel.v_name)
        tv_user.setText(useCardModel.l_name)

    }

    override fun getLayoutId(): Int {
       return R.layout.activity_transfer_card
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back->{
                finish()
            }
            R.id.tv_transfer ->{
                KeyboardUtil.hideKeyboard(v!!)
                // An empty recipient field only shows a toast, and no request is sent.
                if(StringUtils.isEmpty(et_user.text.toString())){
                    (ToastUtil.Companion).showShortToast(getAttachedActivity(),"转赠人不能为空")
                    return
                } else {
               checkUser()
                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun checkUser() {
        // If the builder returns null, no request is made and nothing is shown.
        val params: HttpParams? = ApiClient.getParamsBuilder().build()
        if (params != null) {
           params.put("keyword",et_user.text.toString())
        }
        val context: Activity? = getAttachedActivity()
        if (context != null) {
            if (params != null) {
                // The callback gets this activity so that it can read the item model and later
                // start the transfer.
                ApiClient.getInstance()?.requestKeyed(params, "UserInfo/CheckUserInfo", CheckUserCallback(
                    "CheckUserInfo", context, NewServiceModel::class.java, context,this,params))
            }
        }
    }

    private fun transferVoucher(password:String) {
        val params: HttpParams? = ApiClient.getParamsBuilder().build()
        if (params != null) {
            params.put("v_id",useCardModel.v_id)
        }
        if (params != null) {
            try {
                // The PIN is sent only as its Md5Util.md5Hex16 hash; if the algorithm is
                // unavailable, the stack trace is printed and the request still goes out without
                // "op_pwd".
                params.put("op_pwd", Md5Util.md5Hex16(password))
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
        }
        if (params != null) {
            // The recipient is read from the field again here rather than taken from the earlier
            // lookup.
            params.put("keyword",et_user.text.toString())
        }
        val context: Activity? = getAttachedActivity()
        if (context != null) {
            if (params != null) {
                ApiClient.getInstance()?.requestKeyed(params, "UserInfo/TransferVoucher", TransferVoucherCallback(
                    "TransferVoucher", context, NewServiceModel::class.java, context,this,params))
            }
        }
    }

    // Entry points for the request callbacks, which live outside this class
    companion object {
        /**
         * These static entry points let the callback classes reach the private transferVoucher
         * method and the useCardModel field.
         */
        @JvmStatic
        fun transferWithPassword(activity: TransferCardActivity, password: String) {
            activity.transferVoucher(password)
        }

        @JvmStatic
        fun getUseCardModel(activity: TransferCardActivity): UseCardModel {
            return activity.useCardModel
        }
    }
}
