/*
 * Shows one product's detail page. initView sets up the WebView, wires the back, cart and buy
 * buttons, and requests BusMall/ProductDetail using the "id" extra from the launching intent.
 * ProductDetailCallback decrypts the response data and parses it into goodsDetail with Gson. It
 * then fills the name, prices, monthly sales, image banner and HTML description. goodsDetail is
 * the state the rest of the screen shares: both buttons hand it to a ShopBuyDialog, where the cart
 * path posts BusMall/AddCart and the buy path opens ShopOrderConfirmActivity. Until a successful
 * detail response arrives, goodsDetail is the default-constructed GoodsDetailModel, and a dialog
 * opened that early receives that model.
 */
package com.example.sanqing.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import com.example.sanqing.R
import com.example.sanqing.ViewIds
import com.example.sanqing.adapter.BannerImageAdapter
import com.example.sanqing.base.BaseActivity
import com.example.sanqing.event.CartRefreshEvent
import com.example.sanqing.h.api.ApiClient
import com.example.sanqing.model.GoodsDetailModel
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.util.AesUtil
import com.example.sanqing.util.AppConfig
import com.example.sanqing.util.ToastUtil
import com.example.sanqing.viewone.DrawLineTextView
import com.example.sanqing.viewone.dialog.ShopBuyDialog
import com.google.gson.Gson
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.youth.banner.Banner
import com.youth.banner.indicator.RoundLinesIndicator
import org.greenrobot.eventbus.EventBus

class ShopDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Replaced as a whole by ProductDetailCallback on a successful response, and read by onClick
     * for either dialog and for the "model" extra passed to the order screen.
     */
    private var goodsDetail = GoodsDetailModel()

    /**
     * Sends the quantity and spec id chosen in the cart dialog together with the product id taken
     * from the intent. The loading dialog shown here is dismissed in AddCartCallback.onSuccess.
     */
    private fun addToCart(count: Int, specId: String) {
        loadingDialog?.show()
        val params = ApiClient.getParamsBuilder().build()
        params?.put("p_id", intent.getStringExtra("id"))
        params?.put("count", count.toString())
        params?.put("gg_id", specId)
        // The request goes out only when both attachedActivity and the built params are non-null;
        // otherwise nothing is sent.
        attachedActivity?.let { activity ->
            if (params != null) {
                ApiClient.getInstance()?.requestKeyed(
                    params,
                    "BusMall/AddCart",
                    AddCartCallback("AddCart", activity, NewServiceModel::class.java, activity, this, params)
                )
            }
        }
    }

    /**
     * Wraps the server's HTML fragment in a full page. Its viewport tag fits the device width and
     * its style caps images at 100% width with automatic height, so wide product images scale down
     * to the WebView instead of overflowing it.
     */
    private fun wrapHtml(fromServer: String): String =
        "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>body{background:#FFFFFF}img{max-width: 100%; width:auto; height:auto;} </style>" +
                "</head><body>$fromServer</body></html>"

    /**
     * Handles the BusMall/ProductDetail response and keeps the activity as shopActivity so it can
     * replace goodsDetail and look up the activity's views.
     */
    private class ProductDetailCallback(
        keyName: String,
        context: Context,
        clazz: Class<NewServiceModel>,
        activity: Activity,
        private val shopActivity: ShopDetailActivity,
        params: HttpParams
    ) : ApiClient.KeyCallback<NewServiceModel>(keyName, context, clazz) {

        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)
            val body = response!!.body()
            if (body != null) {
                // Everything below, the banner and description included, runs only when status is
                // "1"; any other status leaves the screen as laid out.
                if (("1" == body.status)) {
                    // body.data arrives encrypted; it is decrypted with the default key, and the
                    // resulting JSON becomes the new goodsDetail.
                    val decryptWithDefaultKey = AesUtil.decryptWithDefaultKey(body.data)
                    shopActivity.goodsDetail = Gson().fromJson(
                        decryptWithDefaultKey,
                        GoodsDetailModel::class.java
                    )
                    shopActivity.findViewById<TextView>(ViewIds.tv_name).text =
                        shopActivity.goodsDetail.l_name
                    shopActivity.findViewById<TextView>(ViewIds.tv_price).text =
                        "￥${shopActivity.goodsDetail.l_danjia}"
                    // The original price goes into a DrawLineTextView. Both prices get a ￥ prefix,
                    // so an l_danjia of 99 shows as ￥99.
                    shopActivity.findViewById<DrawLineTextView>(ViewIds.tv_y_price).text =
                        "￥${shopActivity.goodsDetail.l_yj}"
                    // The sales count is wrapped in the monthly-sales label, so 120 shows as
                    // 月销量120件.
                    shopActivity.findViewById<TextView>(ViewIds.tv_jf).text =
                        "月销量${shopActivity.goodsDetail.sales}件"

                val  banner = shopActivity.findViewById<Banner<String, BannerImageAdapter>>(ViewIds.banner)
                banner.addBannerLifecycleObserver(shopActivity) //添加生命周期观察者
                banner.setIndicator(RoundLinesIndicator(banner.context))
                banner.setBannerRound(0f)
                // A BannerImageAdapter is built from the picture list only when l_pic is non-null.
                val newString = shopActivity.goodsDetail.l_pic?.let { it1 ->
                    BannerImageAdapter(
                        it1
                    )
                }
                banner.setAdapter(newString)

                // The description is loaded only when l_text is non-null. Passing AppConfig's base
                // URL to loadDataWithBaseURL lets relative image and link paths in the HTML
                // resolve against that URL.
                val html: String? = shopActivity.goodsDetail.l_text?.let { shopActivity.wrapHtml(it) }
                if (html != null){
                    val webView = shopActivity.findViewById<WebView>(ViewIds.introduce_shopping)
                    webView.loadDataWithBaseURL(
                        AppConfig.shared.baseUrl,
                        html,
                        "text/html", "utf-8", null
                    )
                }
                }
            }
        }

    }

    private class AddCartCallback(
        keyName: String,
        context: Context,
        clazz: Class<NewServiceModel>,
        activity: Activity,
        private val shopActivity: ShopDetailActivity,
        params: HttpParams
    ) : ApiClient.KeyCallback<NewServiceModel>(keyName, context, clazz) {

        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)
            shopActivity.loadingDialog?.dismiss()
            val body = response!!.body()
            if (body != null) {
                if (("1" == body.status)) {
                    (ToastUtil.Companion).showShortToast(shopActivity.attachedActivity, "添加购物车成功")
                    EventBus.getDefault().post(CartRefreshEvent())
                }
            }
        }

    }

    private fun requestProductDetail() {
        val params = ApiClient.getParamsBuilder().build()
        params?.put("p_id",intent.getStringExtra("id"))
        attachedActivity?.let { activity ->
            if (params != null) {
                ApiClient.getInstance()?.requestKeyed(
                    params,
                    "BusMall/ProductDetail",
                    ProductDetailCallback(
                        "ProductDetail",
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
     * Enables JavaScript and pinch zoom, and lays the page out in a single column at overview
     * width. Together with wrapHtml's viewport and image rules, this fits the description to the
     * screen.
     */
    private fun configureWebView(webView: WebView) {
        val set: WebSettings = webView.settings
        set.javaScriptEnabled = true
        set.setBuiltInZoomControls(true)
        set.setSupportZoom(true)
        set.loadWithOverviewMode = true
        set.useWideViewPort = true
        set.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
    }

    /**
     * The WebView is configured before requestProductDetail runs, so its settings are already in
     * place when the callback loads the HTML.
     */
    override fun initView() {
        val titleView = findViewById<TextView>(ViewIds.tv_title)
        titleView.text = "商品详情"
        findViewById<View>(ViewIds.iv_back).setOnClickListener(this)
        findViewById<View>(ViewIds.btn_car).setOnClickListener(this)
        findViewById<View>(ViewIds.btn_purchase).setOnClickListener(this)
        val webView = findViewById<WebView>(ViewIds.introduce_shopping)
        configureWebView(webView)
        requestProductDetail()
    }

    override fun getLayoutId(): Int {
        return R.layout.act_item_detail
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.btn_car -> {
                // Type "0" opens the dialog for adding to the cart; on confirm, its listener
                // forwards the quantity and spec id to addToCart.
                val builder = ShopBuyDialog.Builder()
                builder.setModel(goodsDetail)
                builder.setType("0")
                val build = builder.build()
                build.isCancelable = true
                build.show(supportFragmentManager, "fragmentDialog")
                build.setListener(object : ShopBuyDialog.OnConfirmListener {
                    override fun onConfirm(type: String, count: Int, id: String, ggName: String) {
                        addToCart(count, id)
                    }
                })
            }

            R.id.btn_purchase -> {
                val builder = ShopBuyDialog.Builder()
                builder.setModel(goodsDetail)
                // Type "1" opens the dialog for direct purchase. On confirm, the order screen
                // receives the whole goodsDetail plus the quantity, spec id and spec name under
                // "model", "num", "id" and "name".
                builder.setType("1")
                val build = builder.build()
                build.isCancelable = true
                build.show(supportFragmentManager, "fragmentDialog")
                build.setListener(object : ShopBuyDialog.OnConfirmListener {
                    override fun onConfirm(type: String, count: Int, id: String, ggName: String) {
                        startActivity(
                            Intent(attachedActivity, ShopOrderConfirmActivity::class.java)
                                .putExtra("model", goodsDetail)
                                .putExtra("num", count)
                                .putExtra("id", id)
                                .putExtra("name", ggName)
                        )
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
