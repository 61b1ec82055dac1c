/*
 * Runs an order-confirmation screen for a single product bought directly. It shows the goods
 * passed in the intent, loads the payment methods and the default address, and on purchase runs a
 * chain of network calls. The purchase button checks that an address and a payment type are
 * chosen, then requestBuyNow's callback stores the returned cart entry and calls submitOrder.
 * submitOrder's callback starts either the HuiFu web payment or the wallet payment behind a PIN
 * popup. Each callback is a nested class holding the activity and writing its fields directly, so
 * addressId, payType, carList and rechargeList are state shared between the screen, those
 * callbacks, EventBus events and activity results.
 */
package com.example.sanqing.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.alibaba.fastjson.JSON
import com.example.sanqing.R
import com.example.sanqing.ViewIds
import com.example.sanqing.adapter.RechargeAdapter
import com.example.sanqing.base.BaseActivity
import com.example.sanqing.event.AddressChangedEvent
import com.example.sanqing.event.PayCompleteEvent
import com.example.sanqing.event.PaySuccessEvent
import com.example.sanqing.h.api.ApiClient
import com.example.sanqing.model.AddressModel
import com.example.sanqing.model.CarModel
import com.example.sanqing.model.GoodsDetailModel
import com.example.sanqing.model.NewPayModel
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.model.NewSubmitOrderModel
import com.example.sanqing.model.RechargeModel
import com.example.sanqing.util.AesUtil
import com.example.sanqing.util.AppInfoPrefs
import com.example.sanqing.util.ImageLoader
import com.example.sanqing.util.Md5Util
import com.example.sanqing.util.ToastUtil
import com.example.sanqing.util.clickWithTrigger
import com.example.sanqing.viewone.DrawLineTextView
import com.example.sanqing.viewone.pay.InputPwdPopupWindow
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import java.math.BigDecimal
import java.security.NoSuchAlgorithmException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShopOrderConfirmActivity : BaseActivity(), View.OnClickListener {
    /**
     * Filled only by BuyNowCallback; submitOrder turns its entries into the cart id list it sends.
     */
    private var carList = ArrayList<CarModel>()
    private var goodsDetail = GoodsDetailModel()
    private var address = AddressModel()
    /**
     * Empty until showAddress runs, and the purchase button refuses to proceed while it is empty.
     */
    private var addressId = ""
    private var payAdapter = RechargeAdapter()
    /**
     * Backing list for payAdapter: item clicks index into it by position, so it must stay the same
     * list the adapter was given.
     */
    private val rechargeList = ArrayList<RechargeModel>()
    /**
     * codeValue of the tapped payment row, empty until one is tapped; SubmitOrderCallback acts
     * only on "3" and "4", so any other code submits the order without starting a payment.
     */
    private var payType = ""
    override fun getLayoutId() = R.layout.act_shop_order_confirm
    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "确认订单"
        findViewById<View>(ViewIds.iv_back).setOnClickListener(this)
        findViewById<View>(ViewIds.cl_address).setOnClickListener(this)
        findViewById<View>(ViewIds.rl_address_add).setOnClickListener(this)
        // The "model" extra must be a GoodsDetailModel, or this cast throws before any view is
        // filled.
        goodsDetail = intent.getSerializableExtra("model") as GoodsDetailModel
        findViewById<TextView>(R.id.tv_product_name).text = goodsDetail.l_name
        findViewById<TextView>(R.id.tv_price).text = "￥" + goodsDetail.l_danjia
        findViewById<DrawLineTextView>(R.id.tv_y_price).text = "￥" + goodsDetail.l_yj
        findViewById<TextView>(R.id.tv_specifications).text = intent.getStringExtra("name")
        findViewById<TextView>(R.id.tv_number).text = "x" + intent.getIntExtra("num",1)
        // Total is unit price times the "num" extra, cut (not rounded) to two decimals; for
        // example 19.99 × 3 gives 59.97, and 0.125 × 1 gives 0.12.
        findViewById<TextView>(R.id.tv_money_2).text = (goodsDetail.l_danjia.toBigDecimal()*(intent.getIntExtra("num",1)
            .toString().toBigDecimal())).setScale(2,BigDecimal.ROUND_DOWN).toString()
        // l_pic must be non-null and non-empty, because !! and [0] throw otherwise; only the first
        // picture is shown.
        ImageLoader.loadImage(getAttachedActivity(), goodsDetail.l_pic!![0], findViewById<ImageView>(R.id.iv_product))
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(getAttachedActivity())
        findViewById<RecyclerView>(R.id.recycler).adapter = payAdapter
        // The click listener is set before the payment list arrives, so taps can only happen once
        // PayModelCallback has filled rechargeList.
        setupPayItemClick()
        requestPayModels()
        requestDefaultAddress()
        findViewById<Button>(R.id.btn_purchase).clickWithTrigger {
            // Both checks run before any request, so nothing is sent to the server until an
            // address and a payment type are set.
            if (addressId.isEmpty()){
                (ToastUtil.Companion).showShortToast(getAttachedActivity(),"收货地址不能为空")
                return@clickWithTrigger
            }
            if (payType.isEmpty()){
                (ToastUtil.Companion).showShortToast(getAttachedActivity(), "请选择支付方式")
                return@clickWithTrigger
            }
            // Starts the chain buy-now, then submit order, then pay; each step is triggered from
            // the previous step's success callback.
            requestBuyNow()
        }
    }

    /**
     * Sends the product id, the quantity (the "num" extra, default 1) and the specification id
     * from the "id" extra. Nothing is sent if params or the attached activity is null.
     */
    private fun requestBuyNow() {
        val params = ApiClient.getParamsBuilder().build()
        params?.put("p_id", goodsDetail.id)
        params?.put("count", intent.getIntExtra("num",1).toString())
        params?.put("gg_id", intent.getStringExtra("id"))
        getAttachedActivity()?.let { act ->
            params?.let {
                ApiClient.getInstance()?.requestKeyed(it,"BusMall/BusProdBuyNow",
                    BuyNowCallback("BusProdBuyNow",act, NewServiceModel::class.java,act,this,it))
            }
        }

    }

    private fun setupPayItemClick() {
        payAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The position comes from the adapter, which was given rechargeList itself, so the
                // index matches this list.
                val model = rechargeList[position]
                // codeValue must be non-null here, or the !! throws and the selection is not
                // recorded.
                payType = model.codeValue!!
                for (index in rechargeList.indices) {
                    rechargeList[index].isOpen = false
                }
                // Every row was just set to false, so this always makes the tapped row true;
                // exactly one row ends up open, even when the same row is tapped again.
                model.isOpen = !model.isOpen
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun requestDefaultAddress() {
        val params = ApiClient.getParamsBuilder().build()
        getAttachedActivity()?.let { act ->
            params?.let {
                ApiClient.getInstance()?.requestKeyed(it,"CoinMall/GetDefaultAddress",
                    DefaultAddressCallback("GetDefaultAddress",act,NewServiceModel::class.java,act,this,it))
            }
        }

    }

    /**
     * Fills the address card and records the id the purchase check and submitOrder rely on.
     */
    private fun showAddress(model: AddressModel) {
        findViewById<TextView>(R.id.tv_name).text = model.u_name
        findViewById<TextView>(R.id.tv_phone).text = model.u_sj
        findViewById<TextView>(R.id.tv_address).text = model.cityname
        findViewById<TextView>(R.id.tv_address_detail).text = model.u_dz
        // Stored as text through a template, so addressId is no longer empty once any address has
        // been shown.
        addressId = "${model.id}"
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.cl_address -> {
                // Request code 1 is matched in onActivityResult, which reads the picked address
                // from the "data" extra.
                startActivityForResult(
                    Intent(getAttachedActivity(), AddressListActivity::class.java).putExtra("formOrder", true),
                    1
                )
            }
            R.id.rl_address_add -> {
                startActivity(Intent(getAttachedActivity(), AddressAddActivity::class.java))
            }
        }
    }

    /**
     * Decides between the address card and the "add address" row from the server's default
     * address.
     */
    class DefaultAddressCallback(
        keyName: String?,
        context: Context?,
        clazz: Class<NewServiceModel>?,
        activity: Activity?,
        private val orderActivity: ShopOrderConfirmActivity,
        params: HttpParams?
    ) : ApiClient.KeyCallback<NewServiceModel>(
        keyName,
        context, clazz
    ) {
        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)
            val model = response!!.body()
            // Only a status of "1" counts as success; any other body leaves the screen unchanged.
            // The payload is AES-decrypted with the default key and then parsed as JSON.
            if (model != null && "1" == model.status) {
                val json = AesUtil.decryptWithDefaultKey(model.data)
                orderActivity.address = JSON.parseObject(json,AddressModel::class.java)
                // A null cityname is taken to mean there is no default address: the add row is
                // shown and addressId keeps its previous value.
                if (orderActivity.address.cityname == null){
                    orderActivity.findViewById<ConstraintLayout>(R.id.cl_address).visibility = View.GONE
                    orderActivity.findViewById<RelativeLayout>(R.id.rl_address_add).visibility = View.VISIBLE
                } else{
                    orderActivity.findViewById<ConstraintLayout>(R.id.cl_address).visibility = View.VISIBLE
                    orderActivity.findViewById<RelativeLayout>(R.id.rl_address_add).visibility = View.GONE
                    orderActivity.showAddress(orderActivity.address)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A result without an Intent is ignored entirely, including the code-50 case below.
        if (intent == null) return
        // Finishes this screen when request and result codes are both 100.
        if (requestCode == 100 && resultCode == 100) {
            finish()
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The returned address is shown directly, without asking the server for the default
            // again.
            address = intent.getSerializableExtra("data") as AddressModel
            showAddress(address)
        } else if (requestCode == 1 && resultCode == 50) {
            requestDefaultAddress()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering only in onDestroy means events are still received while the activity is
        // stopped but not yet destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the screen becomes visible, and EventBus throws if the same
        // subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddressChangedEvent?) {
        // The payment list is emptied and requested again together with the address.
        rechargeList.clear()
        requestPayModels()
        requestDefaultAddress()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayCompleteEvent?) {
        // Re-posts completion as PaySuccessEvent for other subscribers, then closes this screen.
        EventBus.getDefault().post(PaySuccessEvent())
        finish()
    }

    private fun requestPayModels() {
        val params = ApiClient.getParamsBuilder().build()
        getAttachedActivity()?.let { act ->
            params?.let {
                ApiClient.getInstance()?.requestKeyed(it,"BusMall/GetPayModel",
                    PayModelCallback("GetPayModel",act,NewServiceModel::class.java,act,this,it))
            }
        }
    }

    /**
     * Appends the returned payment methods to rechargeList and rebinds the adapter.
     */
    class PayModelCallback(
        keyName: String?,
        context: Context?,
        clazz: Class<NewServiceModel>?,
        activity: Activity?,
        private val orderActivity: ShopOrderConfirmActivity,
        params: HttpParams?
    ) : ApiClient.KeyCallback<NewServiceModel>(
        keyName, context, clazz
    ) {
        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)
            val model = response!!.body()
            if (model != null && "1" == model.status) {
                val json = AesUtil.decryptWithDefaultKey(model.data)
                val rechargeBeanList = JSON.parseArray(json, RechargeModel::class.java)
                if (rechargeBeanList != null) {
                    // addAll appends; only the AddressChangedEvent handler clears the list before
                    // a new request.
                    orderActivity.rechargeList.addAll(rechargeBeanList)
                }
                // Runs even when parsing gave null, so the adapter is rebound to whatever
                // rechargeList already holds.
                orderActivity.payAdapter.setList(orderActivity.rechargeList)
            }
        }
    }

    private fun submitOrder() {
        val ids = ArrayList<String>()
        // carList holds only the entry of the latest buy-now, so a repeated purchase does not send
        // earlier cart ids again.
        carList.forEach {
            ids.add(it.cart_id.toString())
        }

        val params: HttpParams? = ApiClient.getParamsBuilder().build()
        // The address id goes in params, while the cart ids go to ListCallback together with the
        // key name "l_IDs".
        params?.put("ad_id", addressId)
        getAttachedActivity()?.let { act ->
            params?.let {
                ApiClient.getInstance()?.requestList(it,"BusMall/SubmitOrder",
                    SubmitOrderCallback("SubmitOrder",ids,"l_IDs",act,NewServiceModel::class.java,act,this,it,ids))
            }
        }

    }

    /**
     * Reads the new order number and starts the payment that matches payType.
     */
    class SubmitOrderCallback(
        keyName: String?,
        list: MutableList<String>?,
        listKey: String?,
        context: Context?,
        clazz: Class<NewServiceModel>?,
        activity: Activity?,
        private val orderActivity: ShopOrderConfirmActivity,
        params: HttpParams?,
        list1: MutableList<String>?
    ) : ApiClient.ListCallback<NewServiceModel>(keyName, list, listKey, context, clazz) {
        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)
            val model = response!!.body()
            if (model != null && "1" == model.status) {
                val json = AesUtil.decryptWithDefaultKey(model.data)
                val submitOrderModel = JSON.parseObject(json, NewSubmitOrderModel::class.java)
                // "4" pays through HuiFu, "3" pays from the wallet with the operation password
                when (orderActivity.payType) {
                    "4" -> {
                        orderActivity.huiFuPay(submitOrderModel.o_dh.toString())
                    }
                    "3" -> {
                        // A "flag_pwd" value of "0" sends the user to SetPayPasswordActivity. The
                        // order has already been submitted at this point, and no payment request
                        // is made.
                        if (AppInfoPrefs.instance.getAppInfo("flag_pwd", orderActivity.getAttachedActivity()!!) == "0") {
                            (ToastUtil.Companion).showShortToast(orderActivity.getAttachedActivity(), "请先设置操作密码")
                            orderActivity.startActivity(Intent().setClass(orderActivity.getAttachedActivity()!!, SetPayPasswordActivity::class.java))
                        } else {
                            // The PIN popup is anchored to the purchase button; walletPay runs
                            // only after a full PIN is entered.
                            InputPwdPopupWindow(
                                orderActivity.getAttachedActivity(),
                                orderActivity.findViewById<Button>(R.id.btn_purchase),object :
                                    InputPwdPopupWindow.OnPinCompleteListener {
                                    override fun onPinComplete(pin: String) {
                                        pin?.let { orderActivity.walletPay(submitOrderModel.o_dh.toString(), it) }
                                    }

                                })
                        }
                    }
                }
            }
        }

    }

    /**
     * Sends the order number and the hashed password; WalletPayCallback closes the screen on
     * success.
     */
    private fun walletPay(orderNo: String, password: String) {
        val params = ApiClient.getParamsBuilder().build()
        try {
            // If MD5 is unavailable, the exception is only printed and the request goes out
            // without "pwd".
            params?.put("pwd", Md5Util.md5Hex16(password))
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        params?.put("o_dh", orderNo)
        getAttachedActivity()?.let { act ->
            params?.let {
                ApiClient.getInstance()?.requestKeyed(it,"BusMall/WalletPayMall"
                    ,WalletPayCallback("WalletPayMall",act,NewServiceModel::class.java,act,this,it))
            }
        }

    }

    private fun huiFuPay(orderNo: String) {
        val params = ApiClient.getParamsBuilder().build()
        params?.put("o_dh", orderNo)
        params?.put("IMEI", "123456879968547")
        getAttachedActivity()?.let { act ->
            params?.let {
                ApiClient.getInstance()?.requestKeyed(it,"BusMall/BusMallPayByHuiFu"
                    ,HuiFuPayCallback("BusMallPayByHuiFu",act,NewServiceModel::class.java,act,this,it))
            }
        }
    }

    /**
     * Opens PayWebActivity with the returned pay URL. This screen stays open, and the
     * PayCompleteEvent handler is what finishes it.
     */
    class HuiFuPayCallback(
        keyName: String?,
        context: Context?,
        clazz: Class<NewServiceModel>?,
        activity: Activity?,
        private val orderActivity: ShopOrderConfirmActivity,
        params: HttpParams?
    ) : ApiClient.KeyCallback<NewServiceModel>(keyName, context, clazz) {
        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)
            val model = response!!.body()
            if (model != null && "1" == model.status) {
                val json = AesUtil.decryptWithDefaultKey(model.data)
                val payModel = JSON.parseObject(json, NewPayModel::class.java)
                orderActivity.startActivity(
                    Intent(orderActivity.getAttachedActivity(), PayWebActivity::class.java)
                        .putExtra("url", payModel.pay_url)
                )
            }
        }
    }

    /**
     * On a status of "1", shows a success toast, posts PaySuccessEvent and closes the screen;
     * other statuses leave it open.
     */
    class WalletPayCallback(
        keyName: String?,
        context: Context?,
        clazz: Class<NewServiceModel>?,
        activity: Activity?,
        private val orderActivity: ShopOrderConfirmActivity,
        params: HttpParams?
    ) : ApiClient.KeyCallback<NewServiceModel>(keyName, context, clazz) {
        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)
            val model = response!!.body()
            if (model != null && "1" == model.status) {
                Toast.makeText(orderActivity.getAttachedActivity(), "支付成功", Toast.LENGTH_SHORT).show()
                EventBus.getDefault().post(PaySuccessEvent())
                orderActivity.finish()
            }
        }
    }


    /**
     * Links buy-now to order submission: the returned CarModel becomes the only entry in carList,
     * then submitOrder runs.
     */
    class BuyNowCallback(
        keyName: String?,
        context: Context?,
        clazz: Class<NewServiceModel>?,
        activity: Activity?,
        private val orderActivity: ShopOrderConfirmActivity,
        params: HttpParams?
    ) : ApiClient.KeyCallback<NewServiceModel>(keyName, context, clazz) {
        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)
            val model = response!!.body()
            if (model != null && "1" == model.status) {
                val json = AesUtil.decryptWithDefaultKey(model.data)
                val newCars = JSON.parseObject(json, CarModel::class.java)
                // Each successful buy-now replaces the cart entry before the order is submitted.
                orderActivity.carList.clear()
                orderActivity.carList.add(newCars)
                // submitOrder reads carList, so it must run after the entry is stored.
                orderActivity.submitOrder()
            }
        }
    }
}
