/*
 * Shows a searchable two-column product grid filled one page at a time from the
 * "BusMall/GetDtProdList" request. The activity keeps the keyword, page number and accumulated
 * list as shared state. initView wires the search box and the load-more listener; each updates
 * that state and then calls loadProducts. The nested callback decrypts and parses each reply,
 * appends the rows and hands the whole list back to the adapter.
 */
package com.example.sanqing.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.example.sanqing.R
import com.example.sanqing.ViewIds
import com.example.sanqing.adapter.HotListAdapter
import com.example.sanqing.base.BaseActivity
import com.example.sanqing.h.api.ApiClient
import com.example.sanqing.model.MainHotListModel
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.util.AesUtil
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class SelectFinalActivity : BaseActivity() {
    /**
     * Set by the callback from the size of the last page; load-more only requests another page
     * while this is true.
     */
    private var hasMore = true
    /**
     * Page number sent with each request: it starts at 1, is reset to 1 on a new search and is
     * raised by one before each load-more.
     */
    private var pageIndex = 1
    /**
     * Holds rows from every page loaded so far; the callback passes this same list to the adapter
     * after each successful reply.
     */
    private val hotList = ArrayList<MainHotListModel>()

    private var adapter = HotListAdapter()

    private var keyword = ""

    override fun getLayoutId() = R.layout.activity_select_final

    /**
     * Reads keyword and pageIndex when it runs, so callers must set them first; nothing is sent
     * when no attached activity is available.
     */
    private fun loadProducts() {
        val params = ApiClient.getParamsBuilder().build()
        params?.put("cateID", "-1")
        params?.put("keyword", keyword)
        // This page size must match the check of 10 in the callback that decides hasMore.
        params?.put("pageCount", "10")
        params?.put("pageIndex", pageIndex)
        params?.put("is_tj", "0")

        val activity = getAttachedActivity() ?: return

        params?.let {
            ApiClient.getInstance()?.requestKeyed(it, "BusMall/GetDtProdList", ProductListCallback("GetDtProdList", activity, NewServiceModel::class.java, activity, this, it))
        }

    }

    override fun initView() {
        findViewById<TextView>(ViewIds.tv_title).text = "搜索"

        findViewById<ImageView>(ViewIds.iv_back).setOnClickListener { finish() }

        // The passed keyword is used only when type is "1"; otherwise the first load runs with an
        // empty keyword.
        if ("1" == intent.getStringExtra("type")) {
            keyword = intent.getStringExtra("keyword").toString()
            findViewById<EditText>(ViewIds.et_search).setText(keyword)
        }

        val mLayoutManager = GridLayoutManager(getAttachedActivity(), 2)
        findViewById<RecyclerView>(ViewIds.recycler).layoutManager = mLayoutManager
        findViewById<RecyclerView>(ViewIds.recycler).adapter = adapter
        adapter.setEmptyView(R.layout.empty_layout)

        findViewById<EditText>(ViewIds.et_search).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val imm = this@SelectFinalActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                // An empty box leaves the current results as they are, though the keyboard is
                // still hidden.
                if (findViewById<EditText>(ViewIds.et_search).text.toString().isNotEmpty()) {
                    this.keyword = findViewById<EditText>(ViewIds.et_search).text.toString()
                    pageIndex = 1
                    // Clearing here makes the next successful reply replace the shown rows instead
                    // of extending them.
                    hotList.clear()
                    loadProducts()
                }

                true
            } else false
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            if (hasMore) {
                pageIndex++
                loadProducts()
            } else {
                // With no further pages, the load-more footer is ended and no request is made.
                adapter.loadMoreModule.loadMoreEnd(false)
            }
        }

        adapter.setOnItemClickListener { adapter, _, position ->
            if (!adapter.loadMoreModule.isLoading) {
                startActivity(
                    Intent(getAttachedActivity(), ShopDetailActivity::class.java).putExtra("id", (adapter.getItem(position) as MainHotListModel).id)
                )
            }
        }

        loadProducts()

    }

    class ProductListCallback(
        requestName: String,
        context: Context,
        modelClass: Class<NewServiceModel>,
        activity: Activity,
        private val hostActivity: SelectFinalActivity,
        params: HttpParams
    ) :
        ApiClient.KeyCallback<NewServiceModel>(requestName, context, modelClass) {

        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)
            val reservedBody = response!!.body()
            // Only status "1" updates the list; the data string is decrypted with the default key
            // before it is parsed as a JSON array.
            if (reservedBody != null && "1" == reservedBody.status) {
                val data = JSON.parseArray(AesUtil.decryptWithDefaultKey(reservedBody.data), MainHotListModel::class.java)

                if (data != null) {
                    hostActivity.hotList.addAll(data)

                    // a full page means more items may follow
                    hostActivity.hasMore = data.size == 10
                }
                // The whole accumulated list is set, so a second page of 10 after a first page of
                // 10 shows 20 rows.
                hostActivity.adapter.setList(hostActivity.hotList)
            }
        }
    }
}
