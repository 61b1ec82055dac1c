/*
 * Builds a home screen that, once its view exists, sets the title bar, shows or hides an auth
 * strip, and sends four separate requests (banner, notices, product list, company QR codes)
 * through ApiClient.requestKeyed. Each reply counts only when its status is "1"; its data field is
 * decrypted with AesUtil and parsed by fastjson into a model list. Products arrive ten per page
 * and gather in shopList. Refreshing or switching category clears that list, resets paging and
 * bumps listGeneration so late replies to older requests are dropped. onStart registers for
 * EventBus and starts the animations, onStop stops the animations, and onDestroy unregisters.
 */
package com.example.sanqing.home

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.alibaba.fastjson.JSON
import com.example.sanqing.R
import com.example.sanqing.ViewIds
import com.example.sanqing.activity.AuthActivity
import com.example.sanqing.activity.H5WebActivity
import com.example.sanqing.activity.NoticeActivity
import com.example.sanqing.activity.NoticeDetailActivity
import com.example.sanqing.activity.PeopleShopListActivity
import com.example.sanqing.activity.Shop2DDetailActivity
import com.example.sanqing.activity.Shop3DDetailActivity
import com.example.sanqing.activity.X5WebViewActivity
import com.example.sanqing.adapter.BannerImageAdapter
import com.example.sanqing.adapter.ShopListAdapter3
import com.example.sanqing.base.BaseFragment
import com.example.sanqing.event.RealAuthEvent
import com.example.sanqing.model.BannerModel
import com.example.sanqing.model.MainCodeModel
import com.example.sanqing.model.MainShopListModel
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.model.NoticeModel
import com.example.sanqing.myUtils.marqueeView.MarqueeView
import com.example.sanqing.util.AesUtil
import com.example.sanqing.util.AppInfoPrefs
import com.example.sanqing.util.ImageLoader
import com.example.sanqing.util.StringUtils
import com.example.sanqing.h.api.ApiClient
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.youth.banner.Banner
import com.youth.banner.indicator.RoundLinesIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainFragment : BaseFragment() {

  /**
   * Banner picture URLs, rebuilt on every banner reply; the banner adapter is built from this
   * list.
   */
  private val imageUrls: MutableList<String> = ArrayList()
  /**
   * Every notice received so far; loadNotices only appends to it, and the marquee click handler
   * filters it the same way showNotices does.
   */
  private var notices: MutableList<NoticeModel> = ArrayList()
  /**
   * All product pages loaded for the current category, passed whole to the adapter after each
   * page.
   */
  private val shopList = ArrayList<MainShopListModel>()
  private var shopAdapter: ShopListAdapter3 = ShopListAdapter3()
  /**
   * True while the last page held exactly 10 items; a page of 7 sets it false, so the next
   * load-more just ends.
   */
  private var hasMore = true
  /**
   * One-based page number sent as pageIndex; reset to 1 on refresh and on a category switch.
   */
  private var pageIndex = 1
  /**
   * Incremented whenever shopList is cleared for a new load; each product request remembers the
   * value it was sent with, and its reply is ignored if the value has changed since.
   */
  private var listGeneration = 0
  /**
   * Also picks the product endpoint (0 gives GetHotDtProdList, anything else GetExchangeDtProd)
   * and is passed as text to setEmptyHint.
   */
  private var category = 0 // 0-热门商品; 1-兑换商品

  /**
   * Undoes the registration made in onStart; between onStop and this call the fragment can still
   * receive events, which is why onEvent checks for a null view.
   */
  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun getLayoutId(): Int = R.layout.fragment_main

  /**
   * The adapter is attached before any request is sent, so setList in the product callback always
   * has a list to fill.
   */
  override fun initView(view: View) {

    requireView().findViewById<ImageView>(ViewIds.iv_back).visibility = View.GONE
    requireView().findViewById<TextView>(ViewIds.tv_title).text = "首页"
    requireView().findViewById<RecyclerView>(ViewIds.recycler).layoutManager = LinearLayoutManager(hostActivity)

    shopAdapter.setEmptyHint(category.toString())
    requireView().findViewById<RecyclerView>(ViewIds.recycler).adapter = shopAdapter

    // 是否显示审核信息
    val isReapleAuth = hostActivity?.let { AppInfoPrefs.instance.getAppInfo("realAuth", it) }
    // Only the stored value "0" shows the strip; any other value, or null when there is no host
    // activity, hides it.
    if (isReapleAuth == "0") {
      requireView().findViewById<LinearLayout>(ViewIds.ll_auth).visibility = View.VISIBLE
    } else {
      requireView().findViewById<LinearLayout>(ViewIds.ll_auth).visibility = View.GONE
    }

    requireView().findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).setRefreshHeader(ClassicsHeader(hostActivity))

    loadBanners()
    loadNotices()
    loadProductList()
    loadCompanyQrCode()
    bindListeners()
  }

  /**
   * Does nothing when there is no context or the built parameters are null.
   */
  private fun loadBanners() {
    val paramsx = ApiClient.getParamsBuilder().build()
    if (context == null || paramsx == null) return
    ApiClient.getInstance()?.requestKeyed(paramsx, "Index/GetIndexBanner", object : ApiClient.KeyCallback<NewServiceModel>(
      "GetIndexBanner",
      context!!,
      modelClass = NewServiceModel::class.java
    ) {
      override fun onSuccess(response: Response<NewServiceModel>?) {
        super.onSuccess(response)
        val model = response!!.body()
        // Any status other than "1", or an empty body, leaves the banner as it was.
        if (model == null || "1" != model.status) return
        val beanList = JSON.parseArray(
          AesUtil.decryptWithDefaultKey(model.data),
          BannerModel::class.java
        )
        // Cleared first so a second banner reply replaces the URLs instead of adding duplicates.
        imageUrls.clear()
        // Beans with no ad_pic are skipped, so the positions shift: beans A (with a picture), B
        // (without one) and C (with one) give [A, C], and banner position 1 is C.
        for (bean in beanList) {
          val adPic = bean.ad_pic
          if (adPic != null) {
            imageUrls.add(adPic)
          }
        }
        val banner = requireView().findViewById<Banner<String, BannerImageAdapter>>(ViewIds.banner)
        // Ties the banner's autoplay to the fragment lifecycle, with corners rounded by 20 and a
        // line indicator.
        banner.addBannerLifecycleObserver(this@MainFragment)
          .setBannerRound(20F)
          .setIndicator(RoundLinesIndicator(
          banner.context
        ))
        banner.setAdapter(BannerImageAdapter(imageUrls))
        // The banner position indexes the beans that have a picture, as imageUrls does. A non-empty
        // describe is preferred and opens X5WebViewActivity. Otherwise a non-empty contents opens
        // H5WebActivity. With neither, the click does nothing.
        banner.setOnBannerListener { data, position ->
          val beanList = beanList.filter { it.ad_pic != null }
          when {
            !StringUtils.isEmpty(beanList[position]!!.describe) -> {
              startActivity(
                Intent(banner.context, X5WebViewActivity::class.java)
                  .putExtra("title", beanList[position]!!.title)
                  .putExtra("url", beanList[position]!!.describe)
              )
            }
            !StringUtils.isEmpty(beanList[position]!!.contents) -> {
              startActivity(
                Intent(banner.context, H5WebActivity::class.java)
                  .putExtra("title", beanList[position]!!.title)
                  .putExtra("url", beanList[position]!!.contents)
              )
            }
          }
        }
      }
    })
  }

  // 加载通知列表
  private fun loadNotices() {
    // Asks only for the first page of 10 notices; a null parameter builder ends the call.
    val paramsx = (ApiClient.getParamsBuilder().build() ?: return).apply {
      put("pageIndex", "1")
      put("pageCount", "10")
    }
    if (context == null || paramsx == null) return
    ApiClient.getInstance()?.requestKeyed(paramsx, "Index/GetNoticeList", object : ApiClient.KeyCallback<NewServiceModel>(
      "GetNoticeList",
      context!!,
      modelClass = NewServiceModel::class.java
    ) {
      override fun onSuccess(response: Response<NewServiceModel>?) {
        super.onSuccess(response)
        val model = response!!.body()
        if (model == null || "1" != model.status) return
        val beanList = JSON.parseArray(
          AesUtil.decryptWithDefaultKey(model.data),
          NoticeModel::class.java
        )
          // The new notices are added to any already held, and the marquee is rebuilt from the
          // whole list.
          notices.addAll(beanList)
          showNotices(notices)
      }
    })
  }

  /**
   * Turns notices into marquee lines by taking non-null titles in order; with none, a single
   * placeholder line is shown.
   */
  private fun showNotices(notices: MutableList<NoticeModel>) {
    val noticeList: MutableList<Any> = ArrayList()

    for (notice in notices) {
      if (notice.title != null) {
        noticeList.add(notice.title!!)
      }
    }
    if (noticeList.size == 0) {
      noticeList.add("暂无公告")
    }

    // Single-line mode is set before the list starts, with a bottom-in, top-out animation for each
    // line.
    requireView().findViewById<MarqueeView<*>>(ViewIds.marqueeView).setSingleLine(true)
    requireView().findViewById<MarqueeView<Any>>(ViewIds.marqueeView).startWithList(
      noticeList,
      R.anim.anim_bottom_in, R.anim.anim_top_out)
  }

  /**
   * Requires both parameters and a host activity, or returns silently.
   */
  private fun loadCompanyQrCode() {
    val paramsx = ApiClient.getParamsBuilder().build() ?: return
    val act = hostActivity ?: return
    ApiClient.getInstance()?.requestKeyed(paramsx, "UserInfo/GetCompanyQrCode", object : ApiClient.KeyCallback<NewServiceModel>(
      "GetCompanyQrCode",
      act,
      modelClass = NewServiceModel::class.java
    ) {
      override fun onSuccess(response: Response<NewServiceModel>?) {
        super.onSuccess(response)
        // Stops the refresh indicator on every reply, before the status check.
        requireView().findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).finishRefresh()
        val model = response!!.body()
        if (model == null || "1" != model.status) return
        val beanList = JSON.parseArray(
          AesUtil.decryptWithDefaultKey(model.data),
          MainCodeModel::class.java
        )
        // An empty list leaves the QR views untouched; the second code is shown only when sent.
        if (beanList.isEmpty()) {
          return
        }
        // The first entry fills code_1 and content_1; the second slot is filled only when two or
        // more entries arrive.
        ImageLoader.loadImage(hostActivity, beanList[0]!!.qrcode, requireView().findViewById(ViewIds.code_1))
        if (beanList.size > 1) ImageLoader.loadImage(hostActivity, beanList[1]!!.qrcode, requireView().findViewById(ViewIds.code_2))
        requireView().findViewById<TextView>(ViewIds.content_1).text = beanList[0]!!.name
        if (beanList.size > 1) requireView().findViewById<TextView>(ViewIds.content_2).text = beanList[1]!!.name
      }
    })
  }

  /**
   * Sends the current pageIndex with a page size of 10; the page size must match the hasMore test
   * below.
   */
  private fun loadProductList() {
    val paramsx = ApiClient.getParamsBuilder().build()?.apply {
      put("pageCount", "10")
      put("pageIndex", pageIndex)
    } ?: return
    val act = hostActivity ?: return
    val generation = listGeneration
    // The category picks both the endpoint path and the callback key, read at send time.
    ApiClient.getInstance()?.requestKeyed(paramsx, if (category == 0) "Index/GetHotDtProdList" else "Index/GetExchangeDtProd", object : ApiClient.KeyCallback<NewServiceModel>(
      if (category == 0) "GetHotDtProdList" else "GetExchangeDtProd",
      act,
      modelClass = NewServiceModel::class.java
    ) {
      override fun onSuccess(response: Response<NewServiceModel>?) {
        super.onSuccess(response)
        // An outdated reply returns before touching the indicators or the list, so it cannot end
        // the spinner of the newer request or add items from a previous category.
        if (generation != listGeneration) return
        // Both indicators are stopped before the status check, so a failed reply still ends the
        // spinner.
        requireView().findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).finishLoadMore()
        val model = response!!.body()
        if (model == null || "1" != model.status) return
        val beanList = JSON.parseArray(AesUtil.decryptWithDefaultKey(model.data),
          MainShopListModel::class.java
        )
        if (beanList != null) {
          shopList.addAll(beanList)
          // A full page of 10 means another may follow; a null list keeps hasMore and adds
          // nothing, but the adapter is still refreshed.
          hasMore = beanList.size == 10
        }
        shopAdapter.setList(shopList)
      }
    })
  }

  private fun bindListeners() {
    // Reloads page 1 from an empty list; bumping the generation discards any page still in flight.
    requireView().findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).setOnRefreshListener {
      pageIndex = 1
      shopList.clear()
      listGeneration++
      loadProductList()
    }
    // Filters on non-null titles exactly as showNotices does, so the marquee position matches; the
    // size check stops a tap on the placeholder line (shown is empty) from opening a detail.
    requireView().findViewById<MarqueeView<*>>(ViewIds.marqueeView).setOnItemClickListener { position, textView ->
      val shown = notices.filter { it.title != null }
      if (position < shown.size) startActivity(Intent(hostActivity, NoticeDetailActivity::class.java).putExtra("id", shown[position].doc_id))
    }
    requireView().findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).setOnLoadMoreListener(OnLoadMoreListener {
      // Requests the next page only while the last page was full.
      if (hasMore) {
        pageIndex++
        loadProductList()
      } else {
        // Marks the end both on the adapter's load-more module and on the refresh layout, so the
        // layout's load-more indicator stops.
        shopAdapter.loadMoreModule.loadMoreEnd()
        requireView().findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).finishLoadMore()
      }
    })
    // Taps are ignored while refreshing, because shopList may just have been cleared; the bound
    // check covers a position beyond the loaded items.
    shopAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
      if (!(requireView().findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).isRefreshing) && position < shopList.size) {
        // 1-3d,其余-2d
        val activity = if ("1" == shopList[position].display_type) Shop3DDetailActivity::class.java else Shop2DDetailActivity::class.java
        startActivity(Intent(hostActivity, activity).putExtra("id", shopList[position].id))
      }
    })
    requireView().findViewById<ImageView>(ViewIds.tv_notice_date).setOnClickListener {
      startActivity(Intent(hostActivity, NoticeActivity::class.java))
    }
    requireView().findViewById<TextView>(ViewIds.tv_auth).setOnClickListener { startActivity(Intent(hostActivity, AuthActivity::class.java)) }
    requireView().findViewById<TextView>(ViewIds.tv_search).setOnClickListener { startActivity(Intent(hostActivity, PeopleShopListActivity::class.java)) }
    requireView().findViewById<ImageView>(ViewIds.iv_mid_left).setOnClickListener {
      // Acts only on a real switch; it swaps both tab images, then resets paging and reloads, as a
      // refresh does.
      if (category != 0) {
        category = 0
        shopAdapter.setEmptyHint(category.toString())
        requireView().findViewById<ImageView>(ViewIds.iv_mid_left).setImageResource(R.mipmap.main_mid_left)
        requireView().findViewById<ImageView>(ViewIds.iv_mid_right).setImageResource(R.mipmap.main_mid_right)
        shopList.clear()
        listGeneration++
        pageIndex = 1
        loadProductList()
      }
    }
    // Mirror of the left tab for category 1, with the alternate image pair.
    requireView().findViewById<ImageView>(ViewIds.iv_mid_right).setOnClickListener {
      if (category != 1) {
        category = 1
        shopAdapter.setEmptyHint(category.toString())
        requireView().findViewById<ImageView>(ViewIds.iv_mid_left).setImageResource(R.mipmap.main_mid_left_2)
        requireView().findViewById<ImageView>(ViewIds.iv_mid_right).setImageResource(R.mipmap.main_mid_right_2)
        shopList.clear()
        listGeneration++
        pageIndex = 1
        loadProductList()
      }
    }

  }


  /**
   * Runs on the main thread; it returns when the view no longer exists, since the fragment stays
   * registered until onDestroy.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: RealAuthEvent) {
    // 是否显示审核信息
    val isReapleAuth = hostActivity?.let { AppInfoPrefs.instance.getAppInfo("realAuth", it) }
    (view ?: return).findViewById<LinearLayout>(ViewIds.ll_auth).visibility = if (isReapleAuth== "0") View.VISIBLE else View.GONE
  }

  /**
   * The auth strip is checked again on every start, and registration is guarded because onStart
   * runs each time the fragment becomes visible.
   */
  override fun onStart() {
    super.onStart()
    requireView().findViewById<Banner<*, *>>(ViewIds.banner)?.start()
    requireView().findViewById<MarqueeView<*>>(ViewIds.marqueeView).startFlipping()

    val isReapleAuth = hostActivity?.let { AppInfoPrefs.instance.getAppInfo("realAuth", it) }
    requireView().findViewById<LinearLayout>(ViewIds.ll_auth).visibility = if (isReapleAuth == "0") View.VISIBLE else View.GONE

    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
  }

  /**
   * Stops only the animations; the EventBus registration stays until onDestroy.
   */
  override fun onStop() {
    super.onStop()
    requireView().findViewById<MarqueeView<*>>(ViewIds.marqueeView).stopFlipping()
    requireView().findViewById<Banner<*, *>>(ViewIds.banner)?.stop()
  }


}
