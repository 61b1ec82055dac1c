/*
 * Shows one marketplace item passed in by the caller, loads a remark text from the server, and on
 * purchase confirms the order and opens PayActivity. initView reads the serialized MallDetailModel
 * into detail, fills the views and starts getRemark. The purchase button needs the terms checkbox
 * ticked, then submitOrder posts detail.o_dh to the confirm endpoint. Both requests use nested
 * callback classes that hold this activity, so they can write into its private fields or launch
 * the next screen. The screen closes on back, on a request/result code pair of 100, or on any
 * FinishEvent; EventBus registration starts in onStart and is removed in onDestroy.
 */
package com.example.sanqing.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.alibaba.fastjson.JSON
import com.example.sanqing.R
import com.example.sanqing.base.BaseActivity
import com.example.sanqing.event.FinishEvent
import com.example.sanqing.model.ConfirmRemarkModel
import com.example.sanqing.model.MallDetailModel
import com.example.sanqing.model.MallSubmitOrderModel
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.util.AesUtil
import com.example.sanqing.util.AppInfoPrefs
import com.example.sanqing.util.ImageLoader
import com.example.sanqing.util.ToastUtil
import com.example.sanqing.h.api.ApiClient
import com.example.sanqing.util.clickWithTrigger
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.act_mall_order_confirm.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 商城 订单确认
 */
class MallOrderConfirmActivity  : BaseActivity(),View.OnClickListener {
    /**
     * Stays null until RemarkCallback gets a status "1" response and stores the decrypted remark
     * here.
     */
    private var remark: String?=null
    /**
     * Replaced in initView by the "model" extra; submitOrder reads its o_dh, so it depends on
     * initView having run first.
     */
    private var detail = MallDetailModel()

    override fun getLayoutId(): Int {
        return R.layout.act_mall_order_confirm
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
       // Both codes must equal 100; any other pairing leaves this screen open.
       if(requestCode==100 && resultCode==100){
           finish()
       }
    }

    override fun initView() {
        tv_title.text = "确认订单"
        iv_back.setOnClickListener(this)

        // Callers must put a MallDetailModel under "model"; the non-null cast throws when the
        // extra is absent or of another type.
        detail = intent.getSerializableExtra("model") as MallDetailModel

        tv_product_name.text = detail?.l_name
        tv_price.text = "￥"+detail?.l_danjia
        tv_point.text = detail?.shelf_time  //使用积分
        tv_order.text = detail?.o_dh
        tv_num.text = detail?.code
        // Shows the stored "chain_address" app-info value; when there is no attached activity, let
        // is skipped and the text is set to null.
        tv_phone.text = getAttachedActivity()?.let { AppInfoPrefs.instance.getAppInfo("chain_address", it) }

        ImageLoader.loadImage(getAttachedActivity(),detail?.l_pic1,iv_product)

        getRemark()
        //支付
        btn_purchase.clickWithTrigger {
            // Without the ticked checkbox, the user only sees a toast and no request is sent.
            if (!checkbox.isChecked){
                (ToastUtil.Companion).showShortToast(getAttachedActivity(),"请选阅读，勾选使用条例")
                return@clickWithTrigger
            }
            submitOrder()
        }
    }

    /**
     * The activity is kept in context2 because this nested class has no outer reference of its
     * own; it can still set the private remark field.
     */
    class RemarkCallback(
        keyName: String,
        context: Context?,
        clazz: Class<NewServiceModel>?,
        attachedActivity: Activity?,
        private val context2: MallOrderConfirmActivity,
        netWorkService2: HttpParams?
    ) : ApiClient.KeyCallback<NewServiceModel>(keyName, context, clazz) {
        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)
            val resModel: NewServiceModel? = response!!.body()
            if (resModel != null) {
                // Only status "1" counts as success; data is AES-decrypted with the default key,
                // then parsed as JSON into ConfirmRemarkModel.
                if ("1" == resModel?.status) {
                    val mItem: ConfirmRemarkModel = JSON.parseObject(
                        AesUtil.decryptWithDefaultKey(resModel?.data),
                        ConfirmRemarkModel::class.java
                    )
                    context2.remark = mItem.remark.toString()
                }
            }
        }

    }


    /**
     * Handles the confirm-order response; context2 is used both as the Context for the Intent and
     * to start PayActivity.
     */
    class SubmitOrderCallback(
        keyName: String,
        context: Context?,
        clazz: Class<NewServiceModel>?,
        attachedActivity: Activity?,
        private val context2: MallOrderConfirmActivity,
        netWorkService2: HttpParams?
    ) : ApiClient.KeyCallback<NewServiceModel>(keyName, context, clazz) {
        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)
            val resModel: NewServiceModel? = response!!.body()
            if (resModel != null) {
                if ("1" == resModel?.status) {
                    val mItem: MallSubmitOrderModel = JSON.parseObject(
                        AesUtil.decryptWithDefaultKey(resModel?.data),
                        MallSubmitOrderModel::class.java
                    )
                    // Sends the order fields to PayActivity, with "type" "2" marking a mall order
                    // and amount converted to text; this screen stays open underneath.
                    context2.startActivity(
                        Intent(context2.getAttachedActivity(), PayActivity::class.java)
                            .putExtra("o_dh", mItem.o_dh)
                            .putExtra("name", mItem.name)
                            .putExtra("type", "2")  //商城订单类型
                            .putExtra("price", mItem.amount.toString()+"")
                            .putExtra("time", mItem.expire_time)
                    )
                }
            }
        }
    }


    /**
     * Sends a request with no added parameters; nothing is sent if there is no attached activity
     * or the built params are null.
     */
    private fun getRemark() {
        val params = ApiClient.getParamsBuilder().build()
        val mContext: Activity? = getAttachedActivity()
        if (mContext != null && params != null) {
            ApiClient.getInstance()
                ?.requestKeyed(
                    params,
                    "ConsignMarket/ConfirmRemark",
                    RemarkCallback(
                        "ConfirmRemark",
                        mContext,
                        NewServiceModel::class.java,
                        mContext,
                        this,
                        params
                    )
                )
        }
    }

    private fun submitOrder() {
        val params = ApiClient.getParamsBuilder().build()
        // The order number comes from the detail passed in, so the server confirms that existing
        // order.
        params?.put("o_dh", detail?.o_dh)
        val mContext: Activity? = getAttachedActivity()
        if (mContext != null && params != null) {
            ApiClient.getInstance()
                ?.requestKeyed(
                    params,
                    "ConsignMarket/ConfirmOrder",
                    SubmitOrderCallback(
                        "ConfirmOrder",
                        mContext,
                        NewServiceModel::class.java,
                        mContext,
                        this,
                        params
                    )
                )
        }
    }
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back->{
                finish()
            }
        }
    }

    /**
     * Delivered on the main thread, so finish() runs where the UI expects it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FinishEvent) {
        finish()
    }

    override fun onStart() {
        super.onStart()
        // EventBus throws when the same subscriber registers twice, and onStart can run again
        // after the screen returns to the foreground.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
