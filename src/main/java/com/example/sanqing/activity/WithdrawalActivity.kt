/*
 * Drives a withdrawal screen. On setup it fires three independent keyed requests: the user's
 * balance, the withdrawal fee rule and the bound bank cards. Each callback decrypts the response
 * data with AesUtil and writes it into the activity's fields and views. Those fields (balance, the
 * two fee strings, the card list and the chosen card id) are the shared state that the amount
 * watcher, the card picker dialog and the submit path read later. Submitting needs a chosen card,
 * a non-empty amount and a set operation password, then sends the hashed PIN, posts
 * WithdrawalSuccessEvent and closes.
 */
package com.example.sanqing.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

import com.alibaba.fastjson.JSON
import com.example.sanqing.R
import com.example.sanqing.ViewIds
import com.example.sanqing.adapter.BankCardAdapter
import com.example.sanqing.base.BaseActivity
import com.example.sanqing.event.BankCardChangeEvent
import com.example.sanqing.event.WithdrawalSuccessEvent
import com.example.sanqing.h.api.ApiClient
import com.example.sanqing.h.api.ApiClient.KeyCallback
import com.example.sanqing.model.BankCardModel
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.model.RuleModel
import com.example.sanqing.model.UserInfo
import com.example.sanqing.util.AesUtil
import com.example.sanqing.util.AppInfoPrefs
import com.example.sanqing.util.ImageLoader
import com.example.sanqing.util.KeyboardUtil
import com.example.sanqing.util.Md5Util
import com.example.sanqing.util.ToastUtil
import com.example.sanqing.viewone.pay.InputPwdPopupWindow
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

import java.math.BigDecimal
import java.security.NoSuchAlgorithmException

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WithdrawalActivity : BaseActivity(), View.OnClickListener {

    /**
     * Holds every card from the list responses in arrival order. The dialog adapter is given this
     * list, and item clicks index into it by position, so both must keep the same order.
     */
    private val bankCards = ArrayList<BankCardModel>()
    /**
     * A single adapter instance is reused every time the card dialog opens.
     */
    private var adapter = BankCardAdapter()
    /**
     * Card id sent with the withdrawal. It stays empty until a default card arrives or the user
     * picks one in the dialog, and submit stops with a toast while it is empty.
     */
    private var bankCardId = ""
    /**
     * Balance text from the user-info response, copied into the amount field by the withdraw-all
     * link.
     */
    private var balance = ""
    /**
     * Fixed fee from the rule response, passed to calculateArrivalAmount as fixedFee.
     */
    private var t0DfFee = ""
    /**
     * Percentage fee from the rule response, passed to calculateArrivalAmount as
     * feeRatePercentage.
     */
    private var t0CostFee = ""

    override fun initView() {
        findViewById<TextView>(ViewIds.tv_title).text = "提现"
        findViewById<TextView>(ViewIds.tv_right).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tv_right).text = "提现记录"
        findViewById<View>(ViewIds.iv_back).setOnClickListener(this)
        findViewById<View>(ViewIds.tv_right).setOnClickListener(this)
        findViewById<View>(ViewIds.bank_llt).setOnClickListener(this)
        findViewById<View>(ViewIds.tv_allMoney).setOnClickListener(this)
        findViewById<View>(ViewIds.btn_submit).setOnClickListener(this)
        // Recomputes the arrival amount after every edit, using whatever fee values have arrived
        // by then. An amount typed before the rule response lands is not recomputed when it does.
        findViewById<EditText>(ViewIds.et_money).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {

                // Only an empty field or the exact text "0" shows zero; values such as "0.00"
                // still go through the calculation.
                if (findViewById<EditText>(ViewIds.et_money).text.toString().isNotEmpty() && "0" != findViewById<EditText>(
                        ViewIds.et_money
                    ).text.toString()
                ) {
                    findViewById<TextView>(ViewIds.tv_money2).text =
                        "实际到账金额：" + calculateArrivalAmount(
                            findViewById<EditText>(ViewIds.et_money).text.toString(),
                            t0CostFee,
                            t0DfFee
                        )
                } else {

                    findViewById<TextView>(ViewIds.tv_money2).text = "实际到账金额：0"
                }
            }
        })

        // The three requests run independently, so their callbacks can arrive in any order.
        loadUserInfo()
        loadWithdrawRule()
        loadBankCards()
    }

    private fun loadUserInfo() {

        val params = ApiClient.getParamsBuilder().build()
        // With no attached activity, no request is made.
        val activity = attachedActivity ?: return
        if (params != null) {
            ApiClient.getInstance()?.requestKeyed(
                params, "LoginRegist/GetUserInfo",
                UserInfoCallback(
                    "GetUserInfo", activity,
                    NewServiceModel::class.java,
                    activity, this, params
                )
            )
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_withdrawal
    }

    /**
     * Routes clicks from the back icon, record link, card row, withdraw-all link and submit button
     * registered in initView.
     */
    override fun onClick(v: View?) {
        var intent: Intent? = null
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_right -> {
                intent = Intent(attachedActivity, WithdrawalDetailActivity::class.java)
                startActivity(intent)
            }
            R.id.bank_llt -> {

                // While the account label still reads "去绑定", no card has been chosen, because
                // choosing one clears the label. In that case the tap opens card binding instead
                // of the card list.
                if (findViewById<TextView>(ViewIds.tv_bank_account).text == "去绑定") {
                    //去绑定

                    intent = Intent(attachedActivity, BankCardAddActivity::class.java)
                    startActivity(intent)
                } else {
                    //展示银行卡列表
                    showBankCardDialog(attachedActivity!!)
                }
            }
            // Setting the field also fires the text watcher, so the arrival amount updates at
            // once.
            R.id.tv_allMoney -> {
                //设置全部提现
                findViewById<EditText>(ViewIds.et_money).setText(balance)
            }
            R.id.btn_submit -> {
                //提交
                KeyboardUtil.hideKeyboard(v!!)
                // Checks run in this order: chosen card, non-empty amount, then whether an
                // operation password is set.
                if (bankCardId.isEmpty()) {
                    (ToastUtil.Companion).showShortToast(attachedActivity, "请先绑定银行卡")
                    return
                }
                if (findViewById<EditText>(ViewIds.et_money).text.toString().isEmpty()) {
                    (ToastUtil.Companion).showShortToast(attachedActivity, "请先输入金额")
                    return
                }
                // A stored flag_pwd of "0" shows a toast and opens SetPayPasswordActivity. Any
                // other value opens the PIN popup anchored on the submit button, and a completed
                // PIN sends the request.
                if (AppInfoPrefs.instance.getAppInfo("flag_pwd", attachedActivity!!) != "0") {
                    InputPwdPopupWindow(
                        attachedActivity,
                        findViewById<TextView>(ViewIds.btn_submit),
                        object : InputPwdPopupWindow.OnPinCompleteListener {
                            override fun onPinComplete(pwd: String) {
                                if (pwd != null) {
                                    submitWithdrawal(pwd)
                                }
                            }
                        })
                } else {
                    (ToastUtil.Companion).showShortToast(attachedActivity, "请先设置操作密码")

                    intent = Intent()
                    intent.setClass(attachedActivity!!, SetPayPasswordActivity::class.java)
                    startActivity(intent)
                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onStart. The isRegistered check there keeps repeated
        // onStart calls from registering twice.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread. The list is cleared first because the list callback appends rather
     * than replaces, so a reload would otherwise duplicate cards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BankCardChangeEvent) {
        bankCards.clear()
        loadBankCards()
    }

    override fun onStart() {
        super.onStart()

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    /**
     * Builds the cash-apply request from the chosen card id, the PIN run through Md5Util.md5Hex16,
     * the raw amount text and the type "card". If hashing throws NoSuchAlgorithmException, the
     * trace is printed and the request goes out without a pwd entry.
     */
    private fun submitWithdrawal(pwd: String) {
        val params = ApiClient.getParamsBuilder().build() ?: return

        params.put("id", bankCardId)
        try {
            params.put("pwd", Md5Util.md5Hex16(pwd))

        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        params.put("amount", findViewById<EditText>(ViewIds.et_money).text.toString())
        params.put("type", "card")
        val activity = attachedActivity ?: return
        if (params != null) {
            ApiClient.getInstance()?.requestKeyed(
                params, "UserInfo/SubmitCashApply_Group",
                SubmitApplyCallback(
                    "SubmitCashApply_Group", activity,
                    NewServiceModel::class.java,
                    activity, this, params
                )
            )
        }
    }

    /**
     * Subtracts a percentage fee and a fixed fee from the amount and rounds away from zero to two
     * places; missing or unparsable inputs count as zero. Example: amount 100, rate 0.6, fixed 2
     * gives 100×0.6/100 = 0.6, then 100 − 0.6 − 2 = 97.4, returned as "97.40". If the fees exceed
     * the amount, the result is negative, e.g. amount 1 with fixed 2 gives "-1.00". Dividing by
     * 100 always terminates, so the exact divide cannot throw.
     */
    fun calculateArrivalAmount(
        amountToArrive: String?,
        feeRatePercentage: String?,
        fixedFee: String?
    ): String {
        // 提现金额
        val finalAmount = amountToArrive?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        // 费用率
        val feeRate = feeRatePercentage?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        // 固定费用
        val fixedFeeValue = fixedFee?.toBigDecimalOrNull() ?: BigDecimal.ZERO

        // 计算费用率的实际费用
        val RateFee = finalAmount.multiply(feeRate).divide(BigDecimal("100"))

        // 计算到账金额
        return finalAmount.subtract(RateFee).subtract(fixedFeeValue).setScale(
            2, BigDecimal.ROUND_UP
        ).toString()
    }

    /**
     * Fetches the fee rule whose values feed calculateArrivalAmount through t0CostFee and t0DfFee.
     */
    private fun loadWithdrawRule() {
        val params = ApiClient.getParamsBuilder().build()
        val activity = attachedActivity ?: return
        if (params != null) {
            ApiClient.getInstance()?.requestKeyed(
                params, "UserInfo/GetTiXianRule_Group",
                WithdrawRuleCallback(
                    "GetTiXianRule_Group", activity,
                    NewServiceModel::class.java,
                    activity, this, params
                )
            )
        }

    }

    /**
     * Each nested callback keeps the activity as host and writes its private fields and views
     * directly. Each one acts only when the response body's status is "1".
     */
    private class UserInfoCallback(
        keyName: String?, context: Context?, clazz: Class<NewServiceModel>?, activity: Activity,
        private val host: WithdrawalActivity, params: HttpParams
    ) : KeyCallback<NewServiceModel>(keyName, context, clazz) {
        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)

            val body = response!!.body()

            if (body != null && "1" == body.status) {
                // fastjson parses the decrypted data into UserInfo. group_left is both displayed
                // and stored as balance for the withdraw-all link.
                val userModel = JSON.parseObject(
                    AesUtil.decryptWithDefaultKey(
                        body.data
                    ), UserInfo::class.java
                )
                host.findViewById<TextView>(ViewIds.tv_money).text =
                    "可提现金额：${userModel.m_UserInfo?.group_left}"
                host.balance = userModel.m_UserInfo?.group_left.toString()
            }
        }
    }

    private class WithdrawRuleCallback(
        keyName: String?, context: Context?, clazz: Class<NewServiceModel>?,
        activity: Activity, private val host: WithdrawalActivity, params: HttpParams
    ) : KeyCallback<NewServiceModel>(keyName, context, clazz) {
        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)

            val body = response!!.body()

            if (body != null && "1" == body.status) {
                val rule = JSON.parseObject(
                    AesUtil.decryptWithDefaultKey(
                        body.data
                    ), RuleModel::class.java
                )

                // The rule's note is shown as-is. t0Cost and t0DF are kept as strings and parsed
                // only when the amount text changes.
                host.findViewById<TextView>(ViewIds.tv_fee).text = rule.note
                host.t0CostFee = rule.t0Cost.toString()
                host.t0DfFee = rule.t0DF.toString()
            }
        }
    }

    private class BankCardListCallback(
        keyName: String?, context: Context, clazz: Class<NewServiceModel>?,
        activity: Activity, private val host: WithdrawalActivity, params: HttpParams
    ) : KeyCallback<NewServiceModel>(keyName, context, clazz) {
        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)
            val body = response!!.body()

            if (body != null && "1" == body.status) {
                // Gson parses the decrypted data as an array of cards. Every card flagged
                // isDefault "1" is written to the card row, so with several such cards the last
                // one wins. All cards are then appended to bankCards.
                val bankList = Gson().fromJson(
                    AesUtil.decryptWithDefaultKey(
                        body.data
                    ), Array<BankCardModel>::class.java
                ).toList()
                if (bankList.isNotEmpty()) {
                    for (bank in bankList) {

                        if ("1" == bank.isDefault) {
                            ImageLoader.loadImage(host.attachedActivity, bank.bankLogo,
                                host.findViewById<ImageView>(ViewIds.bank_iv))
                            // The label keeps the last four characters of the number, e.g.
                            // "12345678" becomes "5678".
                            host.findViewById<TextView>(ViewIds.bank_tv).text =
                                "${bank.bankName}(${bank.bankNo?.substring((bank.bankNo?.length ?: 4) - 4)})"
                            host.findViewById<TextView>(ViewIds.tv_bank_account).text = ""
                            host.bankCardId = bank.id.toString()
                        }
                    }
                    host.bankCards.addAll(bankList)
                }
            }
        }
    }

    private class SubmitApplyCallback(
        keyName: String?,
        context: Context?,
        clazz: Class<NewServiceModel>?,
        activity: Activity,
        private val host: WithdrawalActivity,
        params: HttpParams
    ) : KeyCallback<NewServiceModel>(keyName, context, clazz) {
        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)

            val body = response!!.body()

            if (body != null && "1" == body.status) {
                (ToastUtil.Companion).showShortToast(host.attachedActivity, "申请成功")
                // Subscribers elsewhere receive WithdrawalSuccessEvent before this activity
                // finishes.
                EventBus.getDefault().post(WithdrawalSuccessEvent())
                host.finish()
            }
        }
    }

    /**
     * Appends to bankCards on success; onEvent clears the list before calling this again.
     */
    private fun loadBankCards() {
        val params = ApiClient.getParamsBuilder().build()
        val activity = attachedActivity ?: return
        if (params != null) {
            ApiClient.getInstance()?.requestKeyed(
                params, "BankCard/GetBankCardList",
                BankCardListCallback(
                    "GetBankCardList", activity,
                    NewServiceModel::class.java,
                    activity, this, params
                )
            )
        }
    }

    /**
     * Shows the cards in a bottom sheet. Picking one updates the card row and bankCardId the same
     * way the list callback does for a default card. The sheet stays open afterwards, since
     * nothing here dismisses it.
     */
    fun showBankCardDialog(activity: Activity) {
        val dialog = BottomSheetDialog(activity, R.style.BottomSheetDialogStyle)
        val view =
            LayoutInflater.from(activity).inflate(R.layout.bank_dialog, null)
        dialog.setContentView(view)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
        val addLlt = view.findViewById<LinearLayout>(R.id.ll_add)

        recyclerView.layoutManager = LinearLayoutManager(attachedActivity)
        recyclerView.adapter = adapter
        adapter.setList(bankCards)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                ImageLoader.loadImage(attachedActivity, bankCards[position].bankLogo,
                    findViewById<ImageView>(ViewIds.bank_iv))
                findViewById<TextView>(ViewIds.bank_tv).text =
                    "${bankCards[position].bankName}(${
                        bankCards[position].bankNo?.substring(
                            (bankCards[position].bankNo?.length ?: 4) - 4
                        )
                    })"
                findViewById<TextView>(ViewIds.tv_bank_account).text = ""
                bankCardId = bankCards[position].id.toString()
            }
        })
        // The add row opens card binding. The list here is refreshed only through a
        // BankCardChangeEvent.
        addLlt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                startActivity(
                    Intent(
                        activity,
                        BankCardAddActivity::class.java
                    )
                )
            }
        })
        (view.parent as View).let {
            // The content view's parent is the sheet container that carries the
            // BottomSheetBehavior, so this must follow setContentView. Forcing STATE_EXPANDED
            // opens the sheet at full height rather than its peek height.
            val behavior = BottomSheetBehavior.from(it)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            dialog.show()
        }

        // Dismissing the sheet triggers no action.
        dialog.setOnDismissListener(EmptyDismissListener)
    }

    private object EmptyDismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
        }
    }
}
