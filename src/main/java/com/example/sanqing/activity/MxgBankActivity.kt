/*
 * Lets the user pick a bank from a list loaded from the server and returns the choice to the
 * caller. getBankDict sends the request, and BankDictCallback decrypts and parses the response,
 * then fills both lists held by the activity. allBanks keeps the full set, while filteredBanks
 * holds the rows that are shown. A keyboard search rebuilds filteredBanks from allBanks. Tapping a
 * row sends that entry back with result code 1234 and closes the screen.
 */
package com.example.sanqing.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.alibaba.fastjson.JSON
import com.example.sanqing.R
import com.example.sanqing.adapter.BankListAdapter
import com.example.sanqing.base.BaseActivity
import com.example.sanqing.model.GetBankDictBean
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.util.AesUtil
import com.example.sanqing.h.api.ApiClient
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.activity_mxgbank_name.*
import java.io.Serializable

/**
 * 银行列表
 */
class MxgBankActivity  : BaseActivity() {
    /**
     * Full server list; only BankDictCallback appends to it, and search reads it without changing
     * it.
     */
    private val allBanks = ArrayList<GetBankDictBean>()
    /**
     * Rows shown by the adapter; the click handler indexes into this list by position, so it must
     * match the adapter's data.
     */
    private val filteredBanks = ArrayList<GetBankDictBean>()
    private var adapter = BankListAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_mxgbank_name
    }

    override fun initView() {
        tv_title.text = "银行卡列表"
        recycler.setLayoutManager(LinearLayoutManager(getAttachedActivity()))
        recycler.setAdapter(adapter)
        getBankDict()

        iv_back.setOnClickListener {
            finish()
        }

        //搜索
        name_edit_text.setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId===EditorInfo.IME_ACTION_SEARCH) {
                    //关闭软键盘
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    //将recyclerView中显示的数据更新为搜索条件
                    if(name_edit_text.text.toString()==""|| allBanks.size<=0){
                        filteredBanks.clear()
                        filteredBanks.addAll(allBanks)
                    }else{
                        filteredBanks.clear()
                        allBanks.forEach {
                            // Case-sensitive substring match on codeName, and entries with a null
                            // name never match; for example, the query "Bank" keeps "China Bank"
                            // but not "bankcorp".
                            if (it.codeName?.contains(name_edit_text.text.toString()) == true) {
                                filteredBanks.add(it)
                            }
                        }
                    }

                    // The adapter is handed filteredBanks itself, and each search clears and
                    // refills it before this call.
                    adapter.setList(filteredBanks)
                    return true
                }
                return false
            }

        })

        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val intent = Intent()
                val bundle = Bundle()
                // The caller gets a Bundle under the "data" extra, with the bank under "bank", and
                // must check for result code 1234 rather than RESULT_OK.
                bundle.putSerializable("bank", filteredBanks.get(position) as Serializable)
                intent.putExtra("data", bundle)
                setResult(1234, intent)
                finish()
            }
        })
    }

    private fun getBankDict(){
        val params = ApiClient.getParamsBuilder().build()
        val mContext: Activity? = getAttachedActivity()
        if (mContext != null && params != null) {
            ApiClient.getInstance()
                ?.requestKeyed(
                    params,
                    "BankCard/GetBankDict",
                    BankDictCallback(
                        "GetBankDict",
                        mContext,
                        NewServiceModel::class.java,
                        mContext,
                        this@MxgBankActivity,
                        params
                    )
                )
        }
    }
    /**
     * Kept nested so it can reach the activity's private lists and adapter through context2.
     */
    class BankDictCallback (
        keyName: String,
        context: Context?,
        clazz: Class<NewServiceModel>?,
        attachedActivity: Activity?,
        private val context2: MxgBankActivity,
        netWorkService2: HttpParams?
    ) : ApiClient.KeyCallback<NewServiceModel>(keyName, context, clazz) {
        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)
            val resModel: NewServiceModel? = response!!.body()
            if (resModel != null) {
                // Only status "1" is handled; data is AES-decrypted with the default key and
                // parsed as a JSON array.
                if ("1" == resModel?.status) {
                    val mItems = JSON.parseArray(
                        AesUtil.decryptWithDefaultKey(resModel?.data),
                        GetBankDictBean::class.java
                    )
                    if(mItems!=null){
                        // Items are appended, not replaced, so a second successful response would
                        // add duplicate rows.
                        context2.allBanks.addAll(mItems)
                        context2.filteredBanks.addAll(mItems)
                    }
                   // Runs even when parsing gives null, in which case it shows whatever the list
                   // already holds.
                   context2.adapter.setList(context2.filteredBanks)
                }
            }
        }
    }

}
