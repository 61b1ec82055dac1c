/*
 * Checkout screen for a list of cart items. It shows the items, loads the payment methods and the
 * default address from the server, then submits the order. Each server call goes through ApiClient
 * with a callback class that writes back into this activity's internal fields (address,
 * rechargeList, payAdapter, payType) and views, so those fields must stay reachable from the
 * callbacks. Control runs from initView to the purchase button and then to submitOrder. That
 * callback picks walletPay or payByHuifu from payType. A successful wallet payment or a
 * PayResultEvent posts PaySuccessEvent and closes the screen.
 */
package com.example.sanqing.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.sanqing.R
import com.example.sanqing.adapter.RechargeAdapter
import com.example.sanqing.adapter.ShopOrderAdapter
import com.example.sanqing.base.BaseActivity
import com.example.sanqing.event.AddressChangedEvent
import com.example.sanqing.event.PaySuccessEvent
import com.example.sanqing.event.PayResultEvent
import com.example.sanqing.h.api.ApiClient
import com.example.sanqing.model.AddressModel
import com.example.sanqing.model.CarModel
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.model.RechargeModel
import com.example.sanqing.util.AppInfoPrefs
import com.example.sanqing.util.Md5Util
import com.example.sanqing.util.ToastUtil
import com.example.sanqing.util.clickWithTrigger
import java.security.NoSuchAlgorithmException
import kotlinx.android.synthetic.main.act_car_order_confirm.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CarOrderConfirmActivity: BaseActivity(),View.OnClickListener {
    private var carList=ArrayList<CarModel>()
    private var shopAdapter=ShopOrderAdapter()
    internal var address= AddressModel()
    /**
     * Set only by showAddress. While it is empty, the purchase button's checks stop before
     * submitting.
     */
    private var addressId=""
    internal var payAdapter=RechargeAdapter()
    /**
     * Filled by PayModelCallback, which appends without clearing. payAdapter shows this same list,
     * so isOpen flags changed here show in the rows.
     */
    internal val rechargeList= arrayListOf<RechargeModel>()
    /**
     * The codeValue of the selected payment row, empty until a row is tapped. SubmitOrderCallback
     * reads it to choose the payment path.
     */
    internal var payType=""
    override fun initView() {
        tv_title.text="确认订单"
        // Requires a serializable "list" extra; a missing or differently typed extra fails this
        // cast and the screen cannot start.
        carList= intent.getSerializableExtra("list") as ArrayList<CarModel>
        //商品列表
        recycler_shop.layoutManager= LinearLayoutManager(attachedActivity)
        recycler_shop.adapter=shopAdapter
        shopAdapter.setList(carList)
        //支付方式列表
        recycler.layoutManager= LinearLayoutManager(attachedActivity)
        recycler.adapter=payAdapter
        setupPayList()
        // Both requests are asynchronous, so their callbacks fill the payment rows and the address
        // section later; a purchase tap before they land fails the address or payment check.
        loadPayModels()
        loadDefaultAddress()
        iv_back.setOnClickListener(this)
        cl_address.setOnClickListener(this)
        rl_address_add.setOnClickListener(this)
        // Checks run in order: real-name status, then address, then payment type. The first
        // failure shows a toast and returns without submitting.
        btn_purchase.clickWithTrigger {
            //判断实名认证状态
            val status=AppInfoPrefs.instance.getAppInfo("realAuth",attachedActivity!!)
            // Only the stored value "0" blocks here; any other value passes.
            if(status=="0"){
                (ToastUtil.Companion).showShortToast(attachedActivity,"请先完成实名认证")
                return@clickWithTrigger
            }
            if(addressId.isEmpty()){
                (ToastUtil.Companion).showShortToast(attachedActivity,"收货地址不能为空")
                return@clickWithTrigger
            }
            if(payType.isEmpty()){
                (ToastUtil.Companion).showShortToast(attachedActivity,"请选择支付方式")
                return@clickWithTrigger
            }
            submitOrder()
        }
    }

    private fun setupPayList() {
        //支付方式列表
        var money = 0.0
        for (bean in carList) {
            money += bean.prod_mxmony?.toDouble()!!
        }
        // The amount shown is the caller's "money" extra as given, not a value computed here.
        tv_money_2.text = intent.getStringExtra("money")
        payAdapter.setOnItemClickListener(object : OnItemClickListener {

            // Single selection: every row is cleared, then the tapped row toggles, so it always
            // ends selected. Example: row 0 selected, tap row 1, then row 0 is false, row 1 is
            // true and payType becomes row 1's codeValue. Tapping row 1 again leaves it selected.
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val model = rechargeList[position]
                payType = model.codeValue!!
                val size = rechargeList.size
                for (i in 0 until size) {
                    rechargeList[i].isOpen = false
                }
                model.isOpen = !model.isOpen
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.act_car_order_confirm
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 100 on request 100 closes this screen. Request 1 is the address picker:
        // RESULT_OK with data shows the chosen address, and result code 50 reloads the server's
        // default.
        if(requestCode==100&&resultCode==100){
            finish()
        }else if(requestCode==1&&resultCode==Activity.RESULT_OK&&data!=null){
            address=data.getSerializableExtra("data") as AddressModel
            showAddress(address)
        }else if(requestCode==1&&resultCode==50){
            loadDefaultAddress()
        }

    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back->finish()
            R.id.cl_address->{
                // formOrder=true with request code 1, so the picker's result comes back to
                // onActivityResult.
                startActivityForResult(Intent(attachedActivity,AddressListActivity::class.java).putExtra("formOrder",true),1)
            }
            // Started without a result; this screen refreshes its address only through
            // AddressChangedEvent or onActivityResult.
            R.id.rl_address_add->startActivity(Intent(attachedActivity,AddressAddActivity::class.java))
        }
    }
    override fun onStart()
    {
        super.onStart()
        // onStart can run several times, and the guard avoids registering twice. Unregistering
        // happens only in onDestroy, so events still arrive while the screen is stopped.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddressChangedEvent)
    {
        loadDefaultAddress()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayResultEvent)
    {
        // Rebroadcasts any payment result as PaySuccessEvent for other listeners, then closes.
        EventBus.getDefault().post(PaySuccessEvent())
        finish()
    }










    private fun loadDefaultAddress() {
        val params = ApiClient.getParamsBuilder().build()
        // Like the other request helpers, this returns without a request when the activity, params
        // or client is missing.
        val activity: Activity = attachedActivity ?: return
        if (params == null) return
        val client = ApiClient.getInstance() ?: return
        client.requestKeyed(params, "CoinMall/GetDefaultAddress", DefaultAddressCallback("GetDefaultAddress", activity, NewServiceModel::class.java, activity, this, params))
    }

    internal fun showAddress(model: AddressModel) {
        tv_name.text = model.u_name
        tv_phone.text = model.u_sj
        tv_address.text = model.cityname
        tv_address_detail.text = model.u_dz
        // This is the id that submitOrder sends as ad_id.
        addressId = model.id.toString()
    }

    internal fun walletPay(orderNo: String, password: String) {
        val params = ApiClient.getParamsBuilder().build()
        try {
            // The password goes out only as its Md5Util.md5Hex16 hash; if hashing throws, the
            // request is sent without pwd.
            params?.put("pwd", Md5Util.md5Hex16(password))
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        params?.put("o_dh", orderNo)
        val activity: Activity = attachedActivity ?: return
        if (params == null) return
        val client = ApiClient.getInstance() ?: return
        client.requestKeyed(params, "BusMall/WalletPayMall", WalletPaySuccessCallback("WalletPayMall", activity, NewServiceModel::class.java, activity, this, params))
    }

    internal fun payByHuifu(orderNo: String) {
        val params = ApiClient.getParamsBuilder().build()
        params?.put("o_dh", orderNo)
        params?.put("IMEI", "123456879968547")
        val activity: Activity = attachedActivity ?: return
        if (params == null) return
        val client = ApiClient.getInstance() ?: return
        client.requestKeyed(params, "BusMall/BusMallPayByHuiFu", HuifuPayCallback("BusMallPayByHuiFu", activity, NewServiceModel::class.java, activity, this, params))
    }

    private fun loadPayModels() {
        val params = ApiClient.getParamsBuilder().build()
        val activity: Activity = attachedActivity ?: return
        if (params == null) return
        val client = ApiClient.getInstance() ?: return
        client.requestKeyed(params, "BusMall/GetPayModel", PayModelCallback("GetPayModel", activity, NewServiceModel::class.java, activity, this, params))
    }

    private fun submitOrder() {
        // Each cart item contributes its cart_id. The list and the key l_IDs go to
        // SubmitOrderCallback with requestList, while the address goes in params as ad_id.
        val listShops = ArrayList<String>()
        for (model in carList) {
            listShops.add(model.cart_id.toString())
        }
        val params = ApiClient.getParamsBuilder().build()
        params?.put("ad_id", addressId)
        val activity: Activity = attachedActivity ?: return
        if (params == null) return
        val client = ApiClient.getInstance() ?: return
        client.requestList(params, "BusMall/SubmitOrder",
                SubmitOrderCallback("SubmitOrder", listShops, "l_IDs", activity, NewServiceModel::class.java, activity, this, params, listShops))
    }
}
