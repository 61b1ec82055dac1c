/*
 * Shows a confirmation screen for a group-buy product passed in as a serialized extra, loads the
 * user's default address and the available pay methods, then creates the order and sends it down
 * one payment path. Each request goes through ApiClient.requestKeyed with a nested KeyCallback
 * subclass that holds the activity and writes its result back into the activity's fields (address,
 * rechargeList, orderNo) and views. A response counts as successful only when its status is "1",
 * and its data is AES-decrypted with the default key before parsing. Purchase needs addressId and
 * payType to be set first; the created order number is then kept so balance payment and the
 * PayResultEvent handler can open its order detail.
 */
package com.example.sanqing.activity

import android.content.Context
import android.content.Intent
import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

import com.alibaba.fastjson.JSON
import com.example.sanqing.R
import com.example.sanqing.adapter.RechargeAdapter
import com.example.sanqing.base.BaseActivity
import com.example.sanqing.event.PayResultEvent
import com.example.sanqing.h.api.ApiClient
import com.example.sanqing.model.AddressModel
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.model.PinShopDetailModel
import com.example.sanqing.model.RechargeModel
import com.example.sanqing.model.SandeModel
import com.example.sanqing.util.AesUtil
import com.example.sanqing.util.AppInfoPrefs
import com.example.sanqing.util.ImageLoader
import com.example.sanqing.util.Md5Util
import com.example.sanqing.util.StringUtils
import com.example.sanqing.util.ToastUtil
import com.example.sanqing.viewone.pay.InputPwdPopupWindow
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

import java.security.NoSuchAlgorithmException

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Screen state lives in these fields; the nested callbacks read and write them directly through
 * their pinActivity reference.
 */
class PinOrderConfirmActivity : BaseActivity() {

    /**
     * Placeholder until initView replaces it with the "bean" extra.
     */
    private var shopDetail = PinShopDetailModel()
    private var address=AddressModel()
    private val rechargeAdapter = RechargeAdapter()
    private val rechargeList = arrayListOf<RechargeModel>()
    /**
     * code_value of the tapped pay method; it stays empty until a row is tapped, and an empty
     * value blocks purchase.
     */
    private var payType = ""
    /**
     * Set only by showAddress; while it is empty the purchase button shows a toast instead of
     * submitting.
     */
    private var addressId = ""
    /**
     * Filled by SubmitOrderCallback and read later by balancePay, BalancePayCallback and onEvent,
     * so it is empty before an order is created.
     */
    private var orderNo = ""

    override fun getLayoutId(): Int = R.layout.act_pin_order_confirm

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "确认订单"
        // The cast to a non-null type throws if the "bean" extra is missing or holds another type.
        shopDetail = intent.getSerializableExtra("bean") as PinShopDetailModel
        // Needs l_pic to be non-null and non-empty; only the first picture is shown.
        ImageLoader.loadImage(attachedActivity,shopDetail.l_pic!![0],findViewById(R.id.iv_product))
        findViewById<TextView>(R.id.tv_product_name).text = shopDetail.l_name
        findViewById<TextView>(R.id.tv_price).text = "￥${shopDetail.group_price}"
        // The same group_price fills three price fields, and reward fills the point field.
        findViewById<TextView>(R.id.tv_all_point).text = "￥${shopDetail.group_price}"
        findViewById<TextView>(R.id.tv_point).text = "￥${shopDetail.reward}"
        findViewById<TextView>(R.id.tv_money_2).text = "￥${shopDetail.group_price}"

        findViewById<RecyclerView>(R.id.recyclerView).let {
            it.layoutManager = LinearLayoutManager(attachedActivity)
            it.adapter = rechargeAdapter
        }
        // Both requests run asynchronously, so listeners are bound before the address and pay list
        // arrive; the item click handler indexes rechargeList, which is filled later by
        // PayModelCallback.
        requestDefaultAddress()
        requestPayModel()
        bindListeners()
    }

    /**
     * Returns without a request if the params builder yields null or no activity is attached.
     */
    private fun requestDefaultAddress() {
        val http = ApiClient.getParamsBuilder().build()
        val wrActivity = attachedActivity ?: return
        val http_request = http ?: return
        ApiClient.getInstance()?.requestKeyed(http_request, "GroupBuying/GetDefaultAddress", DefaultAddressCallback(
            "GetDefaultAddress", wrActivity, NewServiceModel::class.java, wrActivity, this@PinOrderConfirmActivity,http_request))
    }

    /**
     * A decrypted address whose cityname is null is treated as no default address: the address
     * card is hidden, the add row is shown and addressId stays empty.
     */
    class DefaultAddressCallback(key: String?, context: Context?, clazz: Class<NewServiceModel>?, activity: Activity, pinActivity:PinOrderConfirmActivity,
                                 params: HttpParams?
    ) :
        ApiClient.KeyCallback<NewServiceModel>(key, context, clazz) {
        val pinActivity = pinActivity
        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)
            // The non-null assertion throws if the callback receives a null response.
            response!!.body()?.let {
                if ("1" == it.status) {
                    var data = AesUtil.decryptWithDefaultKey(it.data)
                    pinActivity.address=JSON.parseObject(data,AddressModel::class.java)
                    if (pinActivity.address.cityname==null){
                        pinActivity.findViewById<ConstraintLayout>(R.id.cl_address).visibility=View.GONE
                        pinActivity.findViewById<RelativeLayout>(R.id.rl_address_add).visibility=View.VISIBLE
                    }else{
                        pinActivity.findViewById<ConstraintLayout>(R.id.cl_address).visibility=View.VISIBLE
                        pinActivity.findViewById<RelativeLayout>(R.id.rl_address_add).visibility=View.GONE
                        pinActivity.showAddress(pinActivity.address)
                    }

                }
            }
        }



    }


    /**
     * Also records the address id that submitOrder sends as ad_id, so it must run whenever the
     * displayed address changes.
     */
    private fun showAddress(address:AddressModel){
        findViewById<TextView>(R.id.tv_name).text=address.u_name
        findViewById<TextView>(R.id.tv_phone).text=address.u_sj
        findViewById<TextView>(R.id.tv_address).text=address.cityname
        addressId=address.id.toString()
    }






    /**
     * Loads the pay methods shown in the RecyclerView; the request runs with the builder's base
     * parameters only.
     */
    private fun requestPayModel() {
        val http = ApiClient.getParamsBuilder().build()
        val wrActivity = attachedActivity ?: return
        val http_request = http ?: return
        ApiClient.getInstance()?.requestKeyed(http_request, "CoinMall/GetPayModel", PayModelCallback(
            "GetPayModel", wrActivity, NewServiceModel::class.java, wrActivity, this@PinOrderConfirmActivity,http_request))
    }

    /**
     * Parsed entries are appended to rechargeList rather than replacing it, and the adapter is
     * handed that same list, so click positions index straight into rechargeList.
     */
    class PayModelCallback(key: String?, context: Context?, clazz: Class<NewServiceModel>?, activity: Activity, pinActivity:PinOrderConfirmActivity,
                                 params: HttpParams?
    ) :
        ApiClient.KeyCallback<NewServiceModel>(key, context, clazz) {
        val pinActivity = pinActivity
        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)
            response!!.body()?.let {
                if ("1" == it.status) {
                    var data = AesUtil.decryptWithDefaultKey(it.data)
                    var array = JSON.parseArray(data, RechargeModel::class.java)
                    array?.let {
                        pinActivity.rechargeList.addAll(it)
                    }
                    // Runs even when parsing returns null, in which case the adapter just shows
                    // the current list.
                    pinActivity.rechargeAdapter.setList(pinActivity.rechargeList)


                }
            }
        }



    }

    /**
     * Sends the product id as p_id and the chosen address as ad_id; the loading dialog shown here
     * is dismissed in SubmitOrderCallback.
     */
    private fun submitOrder() {
        loadingDialog?.show()
        val http = ApiClient.getParamsBuilder().build()?.apply {
            put("p_id",shopDetail.id)
            put("ad_id",addressId)
        }
        val wrActivity = attachedActivity ?: return
        val http_request = http ?: return
        ApiClient.getInstance()?.requestKeyed(http_request, "GroupBuying/SubmitOrder_Group", SubmitOrderCallback(
            "SubmitOrder_Group", wrActivity, NewServiceModel::class.java, wrActivity, this@PinOrderConfirmActivity,http_request))
    }

    /**
     * Dismisses the loading dialog before checking status, so it closes on both success and
     * failure bodies.
     */
    class SubmitOrderCallback(key: String?, context: Context?, clazz: Class<NewServiceModel>?, activity: Activity, pinActivity:PinOrderConfirmActivity,
                           params: HttpParams?
    ) :
        ApiClient.KeyCallback<NewServiceModel>(key, context, clazz) {
        val pinActivity = pinActivity
        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)
            pinActivity.loadingDialog?.dismiss()
            response!!.body()?.let {
                if ("1" == it.status) {
                    var data = AesUtil.decryptWithDefaultKey(it.data)
                    // the order number is the returned data without its first and last character
                    pinActivity.orderNo=data!!.substring(1,data.length-1)
                    // payType holds the code_value of the pay method the user tapped. "4" opens
                    // the Sande web page, "3" asks for the operation password and pays from
                    // balance, and "2" or any other code does nothing more after the order is
                    // created.
                    when (pinActivity.payType) {
                        "4"->{
                            // Receives the same trimmed number that was just stored in orderNo.
                            pinActivity.requestSandePay(data.substring(1,data.length-1))
                        }

                        "2"->{

                        }

                        "3"->{
                            // A stored flag_pwd of "0" sends the user to set a password and
                            // returns without showing the password popup.
                            if ("0"==AppInfoPrefs.instance.getAppInfo("flag_pwd",pinActivity.attachedActivity!!)){
                                (ToastUtil.Companion).showShortToast(pinActivity.attachedActivity,"请先设置操作密码")
                                val intent = Intent()
                                intent.setClass(pinActivity.attachedActivity!!,SetPayPasswordActivity::class.java)
                                pinActivity.startActivity(intent)
                                return
                            }
                            // The popup is anchored to the purchase button; the finished PIN goes
                            // to balancePay, which uses the orderNo set just above.
                            InputPwdPopupWindow(pinActivity.attachedActivity,pinActivity.findViewById<Button>(R.id.btn_purchase)
                            , object : InputPwdPopupWindow.OnPinCompleteListener { override fun onPinComplete(stringBuffer: String) {
                                stringBuffer?.let { pinActivity.balancePay(it) }
                            } })
                        }


                    }









                }
            }
        }



    }

    /**
     * Asks the server for a Sande H5 payment page for the given order number sent as o_dh.
     */
    private fun requestSandePay(orderNo: String) {
        val http = ApiClient.getParamsBuilder().build()?.apply {
            put("o_dh",orderNo)
        }
        val wrActivity = attachedActivity ?: return
        val http_request = http ?: return
        ApiClient.getInstance()?.requestKeyed(http_request, "GroupBuying/SanDeOrderGroupPayH5", SandePayCallback(
            "SanDeOrderGroupPayH5", wrActivity, NewServiceModel::class.java, wrActivity, this@PinOrderConfirmActivity,http_request))
    }

    /**
     * Opens pay_url in X5WebViewActivity and leaves this screen open; moving to the order detail
     * is left to onEvent when a PayResultEvent arrives.
     */
    class SandePayCallback(key: String?, context: Context?, clazz: Class<NewServiceModel>?, activity: Activity, pinActivity:PinOrderConfirmActivity,
                              params: HttpParams?
    ) :
        ApiClient.KeyCallback<NewServiceModel>(key, context, clazz) {
        val pinActivity = pinActivity
        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)
            response!!.body()?.let {
                if ("1" == it.status) {
                    var data = AesUtil.decryptWithDefaultKey(it.data)
                    val obj = JSON.parseObject(data, SandeModel::class.java)
                    pinActivity.startActivity(
                        Intent( pinActivity.attachedActivity, X5WebViewActivity::class.java)
                            .putExtra("title", "杉德支付").putExtra("url", obj.pay_url))
                }
            }
        }



    }

    /**
     * Wires back, address, purchase and pay-method clicks; it runs once from initView.
     */
    private fun bindListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<ConstraintLayout>(R.id.cl_address).setOnClickListener {
            // Request code 1 is the only code onActivityResult accepts, and both the card and the
            // add row use it.
            startActivityForResult(Intent(attachedActivity,AddressListActivity::class.java).putExtra("formOrder",true),1)
        }
        findViewById<RelativeLayout>(R.id.rl_address_add).setOnClickListener {
            startActivityForResult(Intent(attachedActivity,AddressListActivity::class.java).putExtra("formOrder",true),1)
        }

        findViewById<Button>(R.id.btn_purchase).setOnClickListener {

            // Address is checked before pay type, so with both missing only the address toast
            // appears.
            if (StringUtils.isEmpty(addressId)){
                (ToastUtil.Companion).showShortToast(attachedActivity,"收货地址不能为空")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(payType)){
                (ToastUtil.Companion).showShortToast(attachedActivity,"请先选择支付方式")
                return@setOnClickListener
            }
            submitOrder()
        }


        // Keeps a single selection: every row is cleared and then the tapped row is toggled, so
        // the tapped row always ends up open. Example: row 0 open, tap row 2, then row 0 becomes
        // false and row 2 true; tapping row 2 again leaves it true.
        rechargeAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                var item = rechargeList[position]
                // Throws if the tapped entry has no codeValue.
                payType=item.codeValue!!
                for (i in 0 until rechargeList.size) {
                    rechargeList[i].isOpen = false
                }
                item.isOpen = !item.isOpen
                // Redraws every row so the previously open row is shown as closed.
                adapter.notifyDataSetChanged()


            }
        })

    }


    /**
     * On status "1" shows a success toast, opens the order detail for orderNo with type "1" and
     * closes this screen; other statuses only dismiss the dialog.
     */
    class BalancePayCallback(key: String?, context: Context?, clazz: Class<NewServiceModel>?, activity: Activity, pinActivity:PinOrderConfirmActivity,
                           params: HttpParams?
    ) :
        ApiClient.KeyCallback<NewServiceModel>(key, context, clazz) {
        val pinActivity = pinActivity
        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)
            pinActivity.loadingDialog?.dismiss()
            response!!.body()?.apply {
                if ("1"==status){
                    (ToastUtil.Companion).showShortToast(pinActivity.attachedActivity,"购买成功")
                    pinActivity.startActivity(Intent(pinActivity.attachedActivity, NewOrderDetailActivity::class.java)
                        .putExtra("o_dh", pinActivity.orderNo)
                        .putExtra("type", "1"))
                    pinActivity.finish()
                }
            }
        }

    }

    /**
     * Sends the order number and the 16-character MD5 hex of the entered PIN as pay_pwd.
     */
    private fun balancePay(pass: String) {

        loadingDialog?.show()
        val http = ApiClient.getParamsBuilder().build()?.apply {
            put("o_dh",orderNo)

        }
        // If MD5 is unavailable the exception is only printed, and the request still goes out
        // without pay_pwd.
        try {
            http?.put("pay_pwd", Md5Util.md5Hex16(pass))
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        val wrActivity = attachedActivity ?: return
        val http_request = http ?: return
        ApiClient.getInstance()?.requestKeyed(http_request, "GroupBuying/BalanceOrderGroupPay", BalancePayCallback(
            "BalanceOrderGroupPay", wrActivity, NewServiceModel::class.java, wrActivity, this@PinOrderConfirmActivity,http_request))


    }

    /**
     * Applies the address chosen in AddressListActivity; a result with null data leaves the
     * current address unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode==1&&resultCode== Activity.RESULT_OK){
            if (data!=null){
                // The cast throws if the "data" extra is missing or holds another type.
                address=data.getSerializableExtra("data") as AddressModel
                findViewById<ConstraintLayout>(R.id.cl_address).visibility=View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_address_add).visibility=View.GONE
                showAddress(address)
            }
        }
    }

    /**
     * Registration lasts from the first onStart to onDestroy, so events are still delivered while
     * the screen is stopped, for example while the payment web page is in front.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        // The check prevents a second register call on later onStart calls, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Runs on the main thread and ignores the event's content; it opens the detail for whatever
     * orderNo holds and does not finish this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayResultEvent?) {
        startActivity(Intent(attachedActivity, NewOrderDetailActivity::class.java)
            .putExtra("o_dh", orderNo)
            .putExtra("type", "1"))
    }
}
