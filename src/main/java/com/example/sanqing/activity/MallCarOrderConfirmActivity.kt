/*
 * Confirms a batch of mall orders passed in as a serializable list under the "list" extra, shows
 * them with their summed amount, and submits them together. The purchase button proceeds only once
 * the agreement checkbox is ticked. submitOrder then sends every item's id, decrypts the reply and
 * opens PayActivity with the order number, name, type "4", price and expiry time. The screen
 * registers with EventBus in onStart, unregisters in onDestroy, and closes itself on any
 * FinishEvent received while registered.
 */
package com.example.sanqing.activity

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.example.sanqing.R
import com.example.sanqing.ViewIds
import com.example.sanqing.adapter.MallOrderShopAdapter
import com.example.sanqing.base.BaseActivity
import com.example.sanqing.event.FinishEvent
import com.example.sanqing.h.api.ApiClient
import com.example.sanqing.model.MallListModel
import com.example.sanqing.model.MallSubmitOrderModel
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.util.AesUtil
import com.example.sanqing.util.AppInfoPrefs
import com.example.sanqing.util.ToastUtil
import com.lzy.okgo.model.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 商城商品多笔订单确认
 */
class MallCarOrderConfirmActivity : BaseActivity(), View.OnClickListener {
    /**
     * Replaced in initView by the list from the intent. Both the adapter and the total read this
     * list.
     */
    private var orderList: java.util.ArrayList<MallListModel> = arrayListOf()
    private val orderAdapter = MallOrderShopAdapter()

    private fun submitOrder() {
        val ids = ArrayList<String>()
        // map is used only for its side effect. The ids keep the list order, so two items yield
        // two ids in that same order.
        orderList.map {
            ids.add(it.id.toString())
        }
        //发送确认订单请求
        val paramsBuilder = ApiClient.getParamsBuilder()
        val build = paramsBuilder.build()
        val activity = attachedActivity
        if (activity != null && build != null) {
            // The ids are sent under the l_ID key. A status other than "1" opens nothing in this
            // override.
            ApiClient.getInstance()?.requestList(build, "ConsignMarket/ConfirmOrderBatch", object : ApiClient.ListCallback<NewServiceModel>(
                "ConfirmOrderBatch",
                ids,
                "l_ID",
                activity,
                NewServiceModel::class.java
            ) {
                override fun onSuccess(response: Response<NewServiceModel>?) {
                    super.onSuccess(response)
                    val body = response!!.body()
                    if (body != null) {
                        if ("1" == body.status) {
                            val decrypt = AesUtil.decryptWithDefaultKey(body.data)
                            val mallSubmitOrderModel = JSON.parseObject(decrypt, MallSubmitOrderModel::class.java)
                            startActivity(
                                Intent(attachedActivity, PayActivity::class.java)
                                    .putExtra("o_dh", mallSubmitOrderModel.o_dh)
                                    .putExtra("name", mallSubmitOrderModel.name)
                                    .putExtra("type", "4") //支付类型：商城订单
                                    .putExtra("price", mallSubmitOrderModel.amount.toString())
                                    .putExtra("time", mallSubmitOrderModel.expire_time)
                            )
                        }
                    }


                }
            })

        }

    }

    /**
     * 更新总的金额
     */
    private fun updateTotalAmount() {
        // Summed as BigDecimal, so 2.10 + 4.20 shows "￥6.30". A null amount throws.
        var total = BigDecimal.ZERO
        orderList.map {
            total = total.add(BigDecimal(it.amount!!))
        }
        // The total is rounded half-up to two places, so a total of 6.305 shows ￥6.31.
        findViewById<TextView>(R.id.tv_money_2).text = "￥" + total.setScale(2, RoundingMode.HALF_UP)
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "确认订单"
        findViewById<TextView>(R.id.tv_phone).text = (attachedActivity?.let { AppInfoPrefs.instance.getAppInfo("chain_address", it) })
        // The caller must supply the "list" extra. If it is missing, this cast throws before the
        // screen is set up.
        orderList = intent.getSerializableExtra("list") as ArrayList<MallListModel>
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(attachedActivity)
        findViewById<RecyclerView>(R.id.recycler).adapter = orderAdapter
        orderAdapter.setList(orderList)
        // The total is computed once here, from the list as received.
        updateTotalAmount()
        findViewById<View>(ViewIds.iv_back).setOnClickListener(this)
        findViewById<View>(ViewIds.btn_purchase).setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.act_mall_order_more_confirm
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> {
                finish()
            }

            R.id.btn_purchase -> {
                //提交订单之前确认是否阅读以及勾选
                if (!findViewById<CheckBox>(R.id.checkbox).isChecked) {
                    (ToastUtil.Companion).showShortToast(attachedActivity, "请选阅读，勾选使用条例")
                    return
                }
                //确认订单
                submitOrder()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because unregistering happens only in onDestroy, FinishEvent still reaches this screen
        // while it is stopped behind another activity such as PayActivity.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FinishEvent) {
        finish()
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered check is needed because onStart runs again after every onStop, and
        // EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }
}
