/*
 * Shows a group-buying order. On start it requests the group's details using the order number
 * passed in the intent, decrypts and parses the reply, and fills the progress, price and avatar
 * views. It then chains a second request for the product's share link. The callbacks store their
 * results in the activity's fields (gid, prodId, imageUrl, shareUrl), which click handlers read
 * later. The purchase button opens a popup whose two entries share a web page through ShareSDK,
 * using those fields and the text already shown on screen.
 */
package com.example.sanqing.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.bumptech.glide.Glide
import com.example.sanqing.R
import com.example.sanqing.adapter.OrderUrlAdapter
import com.example.sanqing.base.BaseActivity
import com.example.sanqing.model.NewOrderDetailModel
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.util.AesUtil
import com.example.sanqing.util.ToastUtil
import com.example.sanqing.h.api.ApiClient
import com.google.gson.Gson
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.order_detail_activity.*

class NewOrderDetailActivity : BaseActivity(), View.OnClickListener {

    // Adapter for the horizontal avatar row; its footer is the more button built in
    // createMoreButton.
    private val adapter = OrderUrlAdapter()
    // Avatar URLs fed to the adapter; the group callback appends up to four per response, so a
    // repeated load would add to earlier entries rather than replace them.
    private val avatarUrls = mutableListOf<String>()
    // Group id from the details response, read by the more button at click time, so it is empty
    // until the first successful load.
    private var gid = ""
    // Set by ShareUrlCallback and read by shareTo; it is still empty if the user shares before
    // that request succeeds.
    private var shareUrl = ""
    private var imageUrl = ""
    // Product id sent to GetAppShareUrl_Group; it has to be assigned before loadShareUrl runs.
    private var prodId=""

    override fun getLayoutId(): Int = R.layout.order_detail_activity

    // Handles the GetGroupInfo reply and writes straight into the activity's fields and synthetic
    // views through mContext.
    private class GroupInfoCallback(
        url: String,
        context: Context,
        clazz: Class<NewServiceModel>,
        attachedActivity: Activity,
        private val mContext: NewOrderDetailActivity,
        httpParams: HttpParams
    ) : ApiClient.KeyCallback<NewServiceModel>(url, context, clazz) {

        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)
            val model = response!!.body()
            // Only a body with status "1" is decrypted and shown; any other reply leaves the views
            // at their layout defaults.
            if (model != null && "1" == model.status) {
                val data = AesUtil.decryptWithDefaultKey(model.data)
                val newOrderDetailModel = Gson().fromJson<NewOrderDetailModel>(
                    data,
                    NewOrderDetailModel::class.java
                )
                // gid and prodId are stored before loadShareUrl is called because that request
                // reads prodId; reversing the order would send an empty id.
                mContext.gid=newOrderDetailModel.gid.toString()
                mContext.prodId=newOrderDetailModel.prodID.toString()
                mContext.loadShareUrl()
                // Example: numsAll "10" and nums 3 give a bar with max 10 at progress 3, the text
                // "3/10", and 7 people still missing on the remaining-count line.
                mContext.pro_bar.max = newOrderDetailModel.numsAll!!.toInt()
                mContext.tv_title_num.text = "${newOrderDetailModel.numsAll}人团"
                mContext.pro_bar.progress = newOrderDetailModel.nums
                mContext.tv_jindu.text = "${newOrderDetailModel.nums}/${newOrderDetailModel.numsAll}"
                // Overwrites the title that initView set with the group size.
                mContext.tv_title.text = "${newOrderDetailModel.numsAll}人团"
                mContext.tv_shop_name.text = newOrderDetailModel.l_name
                mContext.tv_product_name.text = newOrderDetailModel.l_name
                mContext.imageUrl = newOrderDetailModel.l_pic.toString()
                Glide.with(mContext.attachedActivity!!).load(newOrderDetailModel.l_pic)
                    .into(mContext.iv_product)

                mContext.tv_price.text = "￥${newOrderDetailModel.reward}"
                mContext.tv_qishu.text = "第${newOrderDetailModel.groupNums}期"
                mContext.tv_people_number.text = "${newOrderDetailModel.numsAll!!.toInt() -newOrderDetailModel.nums}"
                // Keeps at most the first four avatars: a list of six yields indices 0 to 3, while
                // a list of three is used whole.
                val userImgs=if(newOrderDetailModel.userImgs!!.size>4) {
                     newOrderDetailModel.userImgs!!.subList(0,4)
                }else{
                     newOrderDetailModel.userImgs!!
                }
                mContext.avatarUrls.addAll(userImgs)
                mContext.adapter.setList(mContext.avatarUrls)
                mContext.tv2.text = "${newOrderDetailModel.nums_winner}份拼中商品"
                // Unsuccessful shares are the total minus the winners; for example, 10 members
                // with 2 winners gives 8.
                mContext.tv3.text =( newOrderDetailModel.numsAll!!.toInt() -newOrderDetailModel.nums_winner!!.toInt()).toString() + "份未拼中退款"
            }
        }
    }

    // Posts the "o_dh" extra to GroupBuying/GetGroupInfo; if the activity or params are null,
    // nothing is sent and the page stays unfilled.
    private fun loadGroupInfo() {
        val httpParams = ApiClient.getParamsBuilder().build()
        httpParams?.put("o_dh", intent.getStringExtra("o_dh"))
        val c = attachedActivity
        if (c != null && httpParams != null) {
            val url = "GroupBuying/GetGroupInfo"
            ApiClient.getInstance()?.requestKeyed(
                httpParams,
                url,
                GroupInfoCallback(
                    url = "GetGroupInfo",
                    context = c,
                    clazz = NewServiceModel::class.java,
                    attachedActivity = c,
                    mContext = this,
                    httpParams = httpParams
                )

            )
        }
    }

    // Receives the share link for prodId and stores it in the activity for shareTo.
    private class ShareUrlCallback(
        url: String,
        context: Context,
        clazz: Class<NewServiceModel>,
        attachedActivity: Activity,
        private val mContext: NewOrderDetailActivity,
        httpParams: HttpParams
    ) : ApiClient.KeyCallback<NewServiceModel>(url, context, clazz) {


        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)
            // The dialog is shown in loadShareUrl and dismissed here or in onError; an empty or
            // non-"1" status still dismisses it but leaves shareUrl empty.
            mContext.loadingDialog?.dismiss()
            val model = response!!.body()
            if (model != null && "1" == model.status) {
                val data = AesUtil.decryptWithDefaultKey(model.data)
                // strip the first and last character around the returned url
                val coupons =
                    data!!.substring(1, data.length - 1)
                mContext.shareUrl = coupons
            }
        }

        /**
         * Dismisses the dialog on failure too, so it does not stay on screen; shareUrl keeps its
         * previous value.
         */
        override fun onError(response: Response<NewServiceModel>?) {
            super.onError(response)
            mContext.loadingDialog?.dismiss()
        }
    }

    // Starts a loading dialog that ShareUrlCallback dismisses on success or error.
    private fun loadShareUrl() {
        loadingDialog?.show()
        val httpParams = ApiClient.getParamsBuilder().build()
        // prodId comes from the group details response, which is why this runs from
        // GroupInfoCallback after that field is set.
        httpParams?.put("prodID", prodId)
        val c = attachedActivity
        if (c != null && httpParams != null) {
            val url = "GroupBuying/GetAppShareUrl_Group"
            ApiClient.getInstance()?.requestKeyed(
                httpParams,
                url,
                ShareUrlCallback(
                    "GetAppShareUrl_Group",
                    context = c,
                    clazz = NewServiceModel::class.java,
                    attachedActivity = c,
                    mContext = this,
                    httpParams = httpParams
                )
            )
        }
    }

    // Builds the page and starts the loading chain: loadGroupInfo first, then loadShareUrl from
    // its callback.
    override fun initView() {
        tv_title.text = "拼团详情"
        // When the "type" extra is "1", the top back arrow is hidden; btn_back stays available.
        if("1" ==intent.getStringExtra("type")){
            iv_back.visibility=View.GONE
        }else{
            iv_back.visibility=View.VISIBLE
        }
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        recycler.layoutManager = manager
        recycler.adapter = adapter
        // The footer is added before any data arrives, so it stays after the avatars once setList
        // fills them.
        adapter.addFooterView(createMoreButton())
        loadGroupInfo()
        iv_back.setOnClickListener(this)
        btn_back.setOnClickListener(this)
        btn_purchase.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.btn_back -> {
                // CLEAR_TASK together with NEW_TASK removes the activities in the current task,
                // this one included, and makes HomeActivity the new root.
                val homeIntent = Intent(
                    attachedActivity,
                    HomeActivity::class.java
                ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                attachedActivity!!.startActivity(homeIntent)
            }
            R.id.btn_purchase -> {
                // A new popup is built on each click; it is focusable, and the page behind it is
                // dimmed to half alpha until onDismiss restores it.
                val outPopuWindow = PopupWindow()
                val mPopView =
                    layoutInflater.inflate(R.layout.pop_share_layout, null)
                outPopuWindow.contentView = mPopView
                outPopuWindow.width = ViewGroup.LayoutParams.MATCH_PARENT;
                outPopuWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                outPopuWindow.isFocusable = true;
                val vv = outPopuWindow.contentView.findViewById<View>(R.id.share_wechat)
                (vv as TextView).setOnClickListener {
                    shareTo(Wechat.NAME)
                }
                val vv2 = outPopuWindow.contentView.findViewById<View>(R.id.share_wechat_friend)
                (vv2 as TextView).setOnClickListener {
                    shareTo(WechatMoments.NAME)
                }
                setContentAlpha(0.5f)
                // Anchored below ll_all, the same layout that setContentAlpha dims.
                outPopuWindow.showAsDropDown(findCachedView(R.id.ll_all))
                outPopuWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {

                    override fun onDismiss() {
                        setContentAlpha(1f)
                    }
                })
            }
        }
    }


    // Sets the alpha of the whole content layout: 0.5f while the share popup is open, 1f after it
    // closes.
    private fun setContentAlpha(alpha: Float) {
        val allLayout = findCachedView(R.id.ll_all) as LinearLayout
        allLayout.alpha = alpha
    }

    private fun createMoreButton(): View {
        val iv = ImageView(attachedActivity)
        // Sizes are raw pixels: a 60x60 icon with 5-pixel left and right margins.
        val llp = LinearLayout.LayoutParams(60, 60)
        llp.setMargins(5, 0, 5, 0)
        iv.setLayoutParams(llp)
        iv.setImageResource(R.mipmap.order_more_icon)
        // gid is read when the button is clicked, not when it is built, so it passes the id from
        // the later response.
        iv.setOnClickListener {
            startActivity(
                Intent(
                    attachedActivity,
                    GroupListActivity::class.java
                ).putExtra("id", gid)
            )
        }
        return iv
    }


    // Shares a web page to the named platform; the text combines the remaining-people count and
    // the product name read back from the views, so it reflects what the group callback last
    // displayed.
    private fun shareTo(name: String) {
        var sp = Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // This second setShareType call replaces the first, so type 4 is the one sent.
        sp.setShareType(4);
        sp.title = "示例商城"
        val tv_people_number = findCachedView(R.id.tv_people_number) as TextView
        val tvPeopleNumber = tv_people_number.text.toString()
        val tv_product_name = findCachedView(R.id.tv_product_name) as TextView
        val tvProductName = tv_product_name.text.toString()
        sp.text = "【冲！还差"+tvPeopleNumber+"人成团】"+tvProductName
        sp.imageUrl = imageUrl
        sp.url = shareUrl
        // The listener's three outcomes only show a toast; no state changes.
        val platform = ShareSDK.getPlatform(name)
        platform.platformActionListener = (object : PlatformActionListener {

            override fun onCancel(platform: Platform, errorCode: Int) {
                (ToastUtil.Companion).showShortToast(attachedActivity, "分享取消")
            }

            override fun onComplete(platform: Platform, errorCode: Int, hashMap: HashMap<String, Any>) {
                (ToastUtil.Companion).showShortToast(attachedActivity, "分享成功")
            }

            override fun onError(platform: Platform, errorCode: Int, throwable: Throwable) {
                (ToastUtil.Companion).showShortToast(attachedActivity, "分享失败")
            }
        })

// 执行图文分享
        platform.share(sp)
    }

    // Lazily created map from view id to the view found by findCachedView.
    private var viewCache: HashMap<Int, View>? = null

    // Calls findViewById once per id, then returns the cached view for later calls with the same
    // id.
    fun findCachedView(id: Int): View? {
        var cache: HashMap<Int, View>? = viewCache;
        if (cache == null) {
            cache = HashMap<Int, View>()
            viewCache = cache
        }
        var v: View? = cache.get(id)
        if (v == null) {
            v = findViewById<View>(id)
            cache.put(id, v)
        }
        return v
    }
}
