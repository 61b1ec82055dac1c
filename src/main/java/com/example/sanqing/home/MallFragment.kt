/*
 * Shows a paged, two-column grid of market items fetched from the "ConsignMarket/OrderConsignList"
 * endpoint, with filters for item type, search text and sort order. Each filter change updates
 * fields such as orderType or sortColumn and then calls refreshLayout.autoRefresh(), whose refresh
 * listener runs resetList to clear mallList, return to page 1 and call requestList. Load-more
 * raises pageIndex and appends the next page. Each response's data string is decrypted with
 * AesUtil, parsed into MallListModel items, added to mallList and handed to the adapter. A
 * RefreshEvent on EventBus also triggers resetList.
 */
package com.example.sanqing.home

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.example.sanqing.R
import com.example.sanqing.activity.MallListActivity
import com.example.sanqing.adapter.MallListAdapter
import com.example.sanqing.base.BaseFragment
import com.example.sanqing.event.RefreshEvent
import com.example.sanqing.model.MallListModel
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.util.AesUtil
import com.example.sanqing.util.KeyboardUtil
import com.example.sanqing.h.api.ApiClient
import com.google.gson.Gson
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.header.ClassicsHeader
import kotlinx.android.synthetic.main.fragment_mall.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MallFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_mall

    /**
     * Page number sent with each request, starting at 1. resetList sets it back to 1, and
     * load-more raises it only while hasMore is true.
     */
    private var pageIndex = 1
    private var searchName = ""
    /**
     * Holds "1" or "3", chosen in the type popup. It is sent as order_type and also passed to
     * MallListActivity when an item is opened.
     */
    private var orderType = "1"
    /**
     * Stays empty until a price or newest sort is picked, so early requests send an empty
     * sort_column.
     */
    private var sortColumn = ""
    private var sortOrder = "desc"
    /**
     * Set after each response and true only when the page held exactly 10 items, matching
     * pageCount. For example, a page of 7 sets it false, so later load-more gestures just close
     * the footer.
     */
    private var hasMore = true
    /**
     * Gathers every loaded page in order. Item clicks index into it, so positions must match what
     * the adapter shows.
     */
    private val mallList = mutableListOf<MallListModel>()
    private val adapter = MallListAdapter()

    override fun initView(rootView: View?) {
        tv_title.text = "示例藏馆"
        iv_back.visibility = View.GONE

        recycler.layoutManager = GridLayoutManager(hostActivity, 2)
        recycler.adapter = adapter
        adapter.tabType = "1"

        refreshLayout.setRefreshFooter(com.scwang.smart.refresh.footer.ClassicsFooter(hostActivity))
        refreshLayout.setRefreshHeader(ClassicsHeader(hostActivity))

        // Loads page 1 directly rather than through autoRefresh.
        requestList()
        bindListeners()
    }

    // Dims the list while the type popup is open
    private fun setRecyclerAlpha(alpha: Float) {
        recycler.alpha = alpha
    }

    private fun bindListeners() {
        iv_back.setOnClickListener {
            hostActivity?.finish()
        }

        refreshLayout.setOnLoadMoreListener {
            if (hasMore) {
                pageIndex++
                requestList()
            } else {
                refreshLayout.finishLoadMore()
            }
        }
        refreshLayout.setOnRefreshListener {
            resetList()
        }

        tv_type.setOnClickListener { view ->
            if (refreshLayout.isRefreshing) return@setOnClickListener
            // A new popup is built on every tap of the type label.
            val window = PopupWindow().apply {
                contentView = layoutInflater.inflate(R.layout.pop_layout, null)
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                isFocusable = true
            }
            (window.contentView.findViewById<View>(R.id.tv_collection) as TextView).setOnClickListener {
                tv_type.text = "全部藏品"
                orderType = "1"
                window.dismiss()
                refreshLayout.autoRefresh()
            }
            (window.contentView.findViewById<View>(R.id.tv_card) as TextView).setOnClickListener {
                tv_type.text = "奖励卡"
                orderType = "3"
                window.dismiss()
                refreshLayout.autoRefresh()
            }
            setRecyclerAlpha(0.5f)
            window.showAsDropDown(view)
            // Restores full opacity however the popup closes, whether by a choice or otherwise.
            window.setOnDismissListener { setRecyclerAlpha(1f) }
        }

        tv_search.setOnClickListener { view ->
            if (refreshLayout.isRefreshing) return@setOnClickListener
            KeyboardUtil.hideKeyboard(view)
            // The search text is read only when the search button is tapped, not while typing.
            searchName = et_search.text.toString()
            refreshLayout.autoRefresh()
        }

        ll_price.setOnClickListener {
            if (refreshLayout.isRefreshing) return@setOnClickListener
            // Each tap flips the direction, so the first tap from the initial "desc" sends "asc".
            // The arrow icon follows the new value.
            sortOrder = if (sortOrder == "desc") "asc" else "desc"
            tv_price.setTextColor(Color.parseColor("#55ADC1"))
            tv_new.setTextColor(Color.parseColor("#999999"))
            iv_price.setImageResource(
                if (sortOrder == "desc") R.mipmap.gray_down else R.mipmap.gray_up
            )
            sortColumn = "amount"
            refreshLayout.autoRefresh()
        }

        tv_new.setOnClickListener {
            if (refreshLayout.isRefreshing) return@setOnClickListener
            tv_new.setTextColor(Color.parseColor("#55ADC1"))
            tv_price.setTextColor(Color.parseColor("#999999"))
            iv_price.setImageResource(R.mipmap.gray_null)
            // Only the column changes here. sortOrder keeps whatever the last price tap left, so
            // newest may be sent as "asc".
            sortColumn = "shelf_time"
            refreshLayout.autoRefresh()
        }

        adapter.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
            override fun onItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The bounds check skips clicks on positions that mallList does not currently
                // hold.
                if (refreshLayout.isRefreshing || position >= mallList.size) return
                startActivity(
                    Intent(hostActivity, MallListActivity::class.java)
                        .putExtra("id", mallList[position].p_id)
                        .putExtra("order_type", orderType)
                )
            }
        })
    }

    private fun requestList() {
        // If the builder yields null, no request is sent, and any running refresh or load-more
        // indicator is not finished by this method.
        val params = ApiClient.getParamsBuilder().build() ?: return
        params.put("pageCount", "10")
        params.put("pageIndex", pageIndex)
        params.put("name", searchName)
        params.put("order_type", orderType)
        params.put("sort_column", sortColumn)
        params.put("sort_order", sortOrder)
        val activity = hostActivity ?: return
        ApiClient.getInstance()?.requestKeyed(params, "ConsignMarket/OrderConsignList",
            object : ApiClient.KeyCallback<NewServiceModel>("OrderConsignList", activity, NewServiceModel::class.java) {
                override fun onSuccess(response: Response<NewServiceModel>?) {
                    super.onSuccess(response)
                    // Both indicators are closed before the body is checked, so they stop even
                    // when the body is null or status is not "1".
                    refreshLayout.finishLoadMore()
                    refreshLayout.finishRefresh()
                    // response!! throws if the callback receives null.
                    val body = response!!.body() ?: return
                    if (body.status != "1") return
                    val dStr = AesUtil.decryptWithDefaultKey(body.data)
                    val list = Gson().fromJson<Array<MallListModel>>(dStr, Array<MallListModel>::class.java).toList()
                    // Compared against the pageCount of 10 sent above.
                    hasMore = list.size == 10
                    mallList.addAll(list)
                    // The whole accumulated list is passed each time, not just the new page.
                    adapter.setList(mallList)
                }
            })
    }

    private fun resetList() {
        // Clearing first ensures the next response starts the list afresh instead of appending to
        // older pages.
        mallList.clear()
        pageIndex = 1
        requestList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        // onStart can run many times, so registration is checked first to avoid registering twice;
        // unregistering waits until onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * MAIN delivery runs resetList on the UI thread, where the list and refresh views are used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshEvent?) {
        resetList()
    }
}
