/*
 * Shows an order confirmation screen for one product passed in by intent and submits that order to
 * the server. initView reads the product from the "model" extra, fills in the labels, image and
 * tags, and wires the purchase button, which calls submitOrder only once the checkbox is ticked.
 * submitOrder sends the product id and the "first" extra through ApiClient, and the nested
 * callback decrypts the reply and opens PayActivity with request code 100. When PayActivity
 * returns result code 100, this screen finishes too.
 */
package com.example.sanqing.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.alibaba.fastjson.JSON
import com.example.sanqing.R
import com.example.sanqing.base.BaseActivity
import com.example.sanqing.model.MainShopListModel
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.model.SubmitOrderModel
import com.example.sanqing.util.AesUtil
import com.example.sanqing.util.AppConfig
import com.example.sanqing.util.AppInfoPrefs
import com.example.sanqing.util.ImageLoader
import com.example.sanqing.util.ToastUtil
import com.example.sanqing.h.api.ApiClient
import com.example.sanqing.util.clickWithTrigger
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.act_order_confirm.*

class OrderConfirmActivity : BaseActivity(), View.OnClickListener {

    // Placeholder until initView replaces it with the intent extra; the nested callback reads it
    // through orderActivity.product when building the payment intent.
    private var product = MainShopListModel()

    override fun getLayoutId(): Int {
        return R.layout.act_order_confirm
    }

    override fun initView() {
        tv_title.text = "确认订单"
        iv_back.setOnClickListener(this)
        tv_agreement.setOnClickListener(this)

        // The non-null cast throws if the "model" extra is missing or is not a MainShopListModel.
        product = intent.getSerializableExtra("model") as MainShopListModel

        tv_product_name.text = product.l_name
        tv_price.text = "数量：1"
        tv_point.text = "￥" + product.l_danjia

        // A cateID of "1" hides the category label; any other value, including null, shows it.
        tv_cate.visibility = if (product.cateID == "1") View.GONE else View.VISIBLE
        // Shows the value stored under "chain_address"; it is null when no activity is attached.
        tv_phone.text =
            attachedActivity?.let { AppInfoPrefs.instance.getAppInfo("chain_address", it) }

        // The same "first" extra is sent to the server as is_vouc in submitOrder.
        ll_card.visibility = if (intent.getStringExtra("first") == "1") View.VISIBLE else View.GONE

        ImageLoader.loadImage(attachedActivity, product.l_pic1, iv_product)

        // l_tag!! throws if the tag list is null. Only sizes 1 to 3 have a branch, so a list of
        // four tags fills none of the three labels.
        if (product.l_tag!!.isNotEmpty()) {
            when (product.l_tag!!.size) {
                1 -> {
                    tv_tag_1.visibility = View.VISIBLE
                    tv_tag_1.text = product.l_tag!![0]
                }
                2 -> {
                    tv_tag_1.visibility = View.VISIBLE
                    tv_tag_1.text = product.l_tag!![0]
                    tv_tag_2.visibility = View.VISIBLE
                    tv_tag_2.text = product.l_tag!![1]
                }
                3 -> {
                    tv_tag_1.visibility = View.VISIBLE
                    tv_tag_1.text = product.l_tag!![0]
                    tv_tag_2.visibility = View.VISIBLE
                    tv_tag_2.text = product.l_tag!![1]
                    tv_tag_3.visibility = View.VISIBLE
                    tv_tag_3.text = product.l_tag!![2]
                }
            }
        }

        btn_purchase.clickWithTrigger {
            if (!checkbox.isChecked) {
                (ToastUtil.Companion).showShortToast(attachedActivity, "请选阅读，勾选使用条例")
                return@clickWithTrigger
            }
            submitOrder()
        }
    }

    private fun submitOrder() {
        // The dialog is dismissed in SubmitOrderCallback.onSuccess.
        loadingDialog?.show()

        val activity = attachedActivity
        val params = ApiClient.getParamsBuilder().build()
        // Fresh params from the builder; product id and voucher flag are added to them.
        params?.put("p_id", product.id)
        params?.put("is_vouc", intent.getStringExtra("first"))
        // The request is sent only when both the activity and the built params are non-null.
        if (activity != null && params != null) {
            ApiClient.getInstance()?.requestKeyed(
                params,
                "CoinMall/SubmitOrder",
                SubmitOrderCallback("SubmitOrder", activity, NewServiceModel::class.java, activity, this, params)
            )
        }
    }

    // Keeps a reference to the screen so the callback can dismiss its dialog and launch payment
    // from it.
    class SubmitOrderCallback(s: String, context: Context, c: Class<NewServiceModel>, activity: Activity, private val orderActivity: OrderConfirmActivity, params: HttpParams) :
        ApiClient.KeyCallback<NewServiceModel>(s, context, c) {

        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)
            orderActivity.loadingDialog?.dismiss()
            // response!! throws if the callback receives a null response.
            val entity = response!!.body()
            // Only status "1" goes on to payment; any other status just leaves the dialog
            // dismissed.
            if (entity != null && "1" == entity.status) {
                // entity.data is decrypted with AesUtil's default key, and the plain text is
                // parsed by fastjson into the order id and expiry time.
                val model = JSON.parseObject(
                    AesUtil.decryptWithDefaultKey(entity.data),
                    SubmitOrderModel::class.java
                )
                // Request code 100 is what onActivityResult checks; the type extra is always "1"
                // here.
                orderActivity.startActivityForResult(
                    Intent(orderActivity.attachedActivity, PayActivity::class.java)
                        .putExtra("o_id", model.o_id)
                        .putExtra("name", orderActivity.product.l_name)
                        .putExtra("price", orderActivity.product.l_danjia)
                        .putExtra("time", model.expire_time)
                        .putExtra("type", "1"), 100
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The screen closes only when both the request code and the result code are 100; any other
        // result keeps it open.
        if (requestCode == 100 && resultCode == 100) {
            finish()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_agreement -> {
                // Opens the usage agreement in the web view screen, using the URL from AppConfig.
                startActivity(
                    Intent(attachedActivity, X5WebViewActivity::class.java)
                        .putExtra("title", "使用协议")
                        .putExtra("url", AppConfig.shared.ruler2Url)
                )
            }
        }
    }
}
