/*
 * Shows the user's profile screen and sends its many entries to other activities. Each time the
 * fragment starts, it fetches user info through ApiClient. UserInfoCallback parses the reply,
 * stores its fields in AppInfoPrefs via applyUserInfo, then fills in the name, phone, avatar,
 * unread badge and the auth/address row. Tapping the avatar opens an image picker; the chosen file
 * is encoded and sent by uploadAvatar, and AvatarUploadCallback loads the image from the URL in
 * the reply. Views are reached through findCachedView, whose id-to-view map is emptied in
 * onDestroyView.
 */
package com.example.sanqing.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.fastjson.JSON
import com.example.sanqing.R
import com.example.sanqing.ViewIds
import com.example.sanqing.activity.AboutUsActivity
import com.example.sanqing.activity.AccountSafeActivity
import com.example.sanqing.activity.AddressListActivity
import com.example.sanqing.activity.AuthActivity
import com.example.sanqing.activity.BlindBoxActivity
import com.example.sanqing.activity.BoxListActivity
import com.example.sanqing.activity.CollectionActivity
import com.example.sanqing.activity.FriendActivity
import com.example.sanqing.activity.MallOrderActivity
import com.example.sanqing.activity.MyAirdropActivity
import com.example.sanqing.activity.MyCarOrderActivity
import com.example.sanqing.activity.MyLuckyActivity
import com.example.sanqing.activity.MyOrderActivity
import com.example.sanqing.activity.NewWalletActivity
import com.example.sanqing.activity.NoticeActivity
import com.example.sanqing.activity.PayWebActivity
import com.example.sanqing.activity.PinMyOrderActivity
import com.example.sanqing.activity.PrecedenceCardActivity
import com.example.sanqing.activity.RealCardActivity
import com.example.sanqing.activity.ServiceActivity
import com.example.sanqing.activity.SettingActivity
import com.example.sanqing.activity.ShareImageActivity
import com.example.sanqing.activity.SynthesisActivity
import com.example.sanqing.base.BaseFragment
import com.example.sanqing.h.api.ApiClient
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.model.NewWalletModel
import com.example.sanqing.model.UserInfo
import com.example.sanqing.util.AesUtil
import com.example.sanqing.util.AppInfoPrefs
import com.example.sanqing.util.ImageLoader
import com.example.sanqing.util.ImageUtils
import com.example.sanqing.util.StringUtils
import com.example.sanqing.util.ToastUtil
import com.google.gson.Gson
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

/**
 * Inflates fragment_mine; every view this class and its nested callbacks touch is fetched through
 * findCachedView rather than held in fields.
 */
class MineFragment : BaseFragment() {

    /** 头像上传回调 */
    private class AvatarUploadCallback(
        key: String,
        ctx: android.content.Context,
        clazz: Class<NewServiceModel>,
        activityCtx: android.content.Context,
        private val fragment: MineFragment,
        params: HttpParams
    ) : ApiClient.KeyCallback<NewServiceModel>(key, ctx, clazz) {
        /**
         * Runs when the avatar upload replies; only a body whose status is the string "1" changes
         * the image, and any other status leaves the current avatar in place.
         */
        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)
            val resp = response!!.body()
            if (resp != null && "1" == resp.status) {
                // 需要进行解析：data 去掉首尾字符
                val url = AesUtil.decryptWithDefaultKey(resp.data)
                // The text from AesUtil.decryptWithDefaultKey loses its first and last characters
                // before loading: a 12-character result becomes the 10 characters at indexes 1 to
                // 10, and a null result passes null to the loader.
                ImageLoader.loadCircleHeadImage(
                    fragment.hostActivity,
                    if (url != null) url.substring(1, url.length - 1) else null,
                    fragment.findCachedView(ViewIds.iv_avatar) as ImageView?
                )
            }
        }
    }

    /** 钱包信息回调 */
    private class WalletInfoCallback(
        key: String,
        ctx: android.content.Context,
        clazz: Class<NewServiceModel>,
        activityCtx: android.content.Context,
        private val fragment: MineFragment,
        params: HttpParams
    ) : ApiClient.KeyCallback<NewServiceModel>(key, ctx, clazz) {
        /**
         * Decides where the wallet entry leads; no screen opens unless the reply status is "1".
         */
        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)
            val resp = response!!.body()
            if (resp != null && "1" == resp.status) {
                // The data field is passed through AesUtil.decryptWithDefaultKey, and the
                // resulting text is parsed as JSON into NewWalletModel.
                val model = JSON.parseObject(
                    AesUtil.decryptWithDefaultKey(resp.data),
                    NewWalletModel::class.java
                )
                // A flag_account of exactly "1" opens PayWebActivity with redirect_url in the
                // "url" extra; any other value, including null, opens NewWalletActivity.
                if (model.flag_account == "1") {
                    fragment.startActivity(
                        Intent(fragment.hostActivity, PayWebActivity::class.java)
                            .putExtra("url", model.redirect_url)
                    )
                } else {
                    fragment.startActivity(Intent(fragment.hostActivity, NewWalletActivity::class.java))
                }
            }
        }
    }

    /** 用户信息回调 */
    private class UserInfoCallback(
        key: String,
        ctx: android.content.Context,
        clazz: Class<NewServiceModel>,
        activityCtx: android.content.Context,
        private val fragment: MineFragment,
        params: HttpParams
    ) : ApiClient.KeyCallback<NewServiceModel>(key, ctx, clazz) {
        override fun onSuccess(response: Response<NewServiceModel>?) {
            super.onSuccess(response)
            val resp = response!!.body()
            if (resp != null && "1" == resp.status) {
                // Here Gson reads the decrypted text into UserInfo, whose m_UserInfo carries every
                // field used below.
                val userInfo = Gson().fromJson(
                    AesUtil.decryptWithDefaultKey(resp.data),
                    UserInfo::class.java
                )
                // Preferences are written before the view check, so stored values refresh even
                // when the fragment's view is gone and the screen updates are skipped.
                fragment.applyUserInfo(userInfo.m_UserInfo!!)
                if (fragment.view == null) return
                // An empty or missing head image URL keeps whichever avatar is already shown.
                if (!StringUtils.isEmpty(userInfo.m_UserInfo?.u_headimgurl)) {
                    ImageLoader.loadCircleHeadImage(
                        fragment.hostActivity,
                        userInfo.m_UserInfo?.u_headimgurl,
                        fragment.findCachedView(ViewIds.iv_avatar) as ImageView?
                    )
                }
                (fragment.findCachedView(ViewIds.tv_name) as TextView).text = userInfo.m_UserInfo?.u_name
                (fragment.findCachedView(ViewIds.tv_phone) as TextView).text = "手机号" + userInfo.m_UserInfo?.u_sj
                // The badge is hidden only for the exact string "0"; any other value, null
                // included, shows the badge with that value as its text.
                if (userInfo.m_UserInfo?.msg_noread == "0") {
                    (fragment.findCachedView(ViewIds.tv_notice_num) as TextView).visibility = View.GONE
                } else {
                    (fragment.findCachedView(ViewIds.tv_notice_num) as TextView).visibility = View.VISIBLE
                    (fragment.findCachedView(ViewIds.tv_notice_num) as TextView).text = userInfo.m_UserInfo?.msg_noread
                }
                // Only "0" counts as not yet authenticated: the address line then shows a prompt,
                // the auth button appears and copy is hidden. Any other value shows chain_address
                // with the copy button.
                if (userInfo.m_UserInfo?.realAuth == "0") {
                    (fragment.findCachedView(ViewIds.tv_address) as TextView).text = "区块链地址：实名认证之后自动生成"
                    (fragment.findCachedView(ViewIds.iv_auth) as ImageView).setImageResource(R.mipmap.mine_auth)
                    (fragment.findCachedView(ViewIds.tv_auth) as TextView).visibility = View.VISIBLE
                    (fragment.findCachedView(ViewIds.tv_copy) as TextView).visibility = View.GONE
                } else {
                    (fragment.findCachedView(ViewIds.tv_address) as TextView).text =
                        "区块链地址：" + userInfo.m_UserInfo!!.chain_address
                    (fragment.findCachedView(ViewIds.iv_auth) as ImageView).setImageResource(R.mipmap.mine_auth2)
                    (fragment.findCachedView(ViewIds.tv_auth) as TextView).visibility = View.GONE
                    (fragment.findCachedView(ViewIds.tv_copy) as TextView).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Id-to-view map used by findCachedView; it is created on first use and emptied when the view
     * is destroyed, so no entry outlives the view hierarchy it came from.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int = R.layout.fragment_mine

    /**
     * Returns the cached view for an id, or else finds it in the fragment's root view and stores
     * it; with no root view it returns null and stores nothing.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var v = viewCache!![id]
        // A stored null counts as a miss, so an id that was not found before is searched again on
        // every call.
        if (v == null) {
            val root = view ?: return null
            v = root.findViewById<View>(id)
            viewCache!![id] = v
        }
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here drops the views of the destroyed hierarchy; the next findCachedView call
        // fills the map from the new view.
        clearViewCache()
    }

    /**
     * Requests user info on every start, so the profile and the stored preferences refresh when
     * the user comes back from any screen opened here.
     */
    override fun onStart() {
        super.onStart()
        requestUserInfo()
    }

    /**
     * Listeners are bound here because the root view exists by now, and findCachedView returns
     * null before it does.
     */
    override fun initView(root: View) {
        initClickListeners()
    }

    /**
     * Keeps the map object but removes all of its entries, so findCachedView reuses the same map
     * for the next view.
     */
    override fun clearViewCache() { viewCache?.clear() }

    /**
     * Each cast requires that the id is in the layout with exactly that view type, since the
     * listeners are bound through these casts.
     */
    private fun initClickListeners() {
        (findCachedView(ViewIds.iv_avatar) as ImageView).setOnClickListener {
            // Request code 100 is the one onActivityResult matches to start the avatar upload.
            startActivityForResult(Intent(hostActivity, ImageGridActivity::class.java), 100)
        }
        (findCachedView(ViewIds.mine_address) as TextView).setOnClickListener {
            startActivity(Intent(hostActivity, AddressListActivity::class.java))
        }
        (findCachedView(ViewIds.cl_wallet) as ConstraintLayout).setOnClickListener { requestWalletInfo() }
        (findCachedView(ViewIds.iv_wallet) as ImageView).setOnClickListener { startActivity(Intent(hostActivity, com.example.sanqing.activity.WalletActivity::class.java)) }
        (findCachedView(ViewIds.tv_auth) as TextView).setOnClickListener {
            startActivity(Intent(hostActivity, AuthActivity::class.java))
        }
        (findCachedView(ViewIds.tv_safe) as LinearLayout).setOnClickListener {
            startActivity(Intent(hostActivity, AccountSafeActivity::class.java))
        }
        (findCachedView(ViewIds.iv_order_3) as ImageView).setOnClickListener {
            startActivity(Intent(hostActivity, MyCarOrderActivity::class.java))
        }
        (findCachedView(ViewIds.mine_order) as ImageView).setOnClickListener {
            startActivity(Intent(hostActivity, MyOrderActivity::class.java))
        }
        (findCachedView(ViewIds.iv_order_2) as ImageView).setOnClickListener {
            startActivity(Intent(hostActivity, MallOrderActivity::class.java))
        }
        (findCachedView(ViewIds.tv_order) as TextView).setOnClickListener {
            startActivity(Intent(hostActivity, PinMyOrderActivity::class.java).putExtra("type", "-1"))
        }
        (findCachedView(ViewIds.ll_notice) as LinearLayout).setOnClickListener {
            startActivity(Intent(hostActivity, NoticeActivity::class.java))
        }
        (findCachedView(ViewIds.tv_about) as LinearLayout).setOnClickListener {
            startActivity(Intent(hostActivity, AboutUsActivity::class.java))
        }
        (findCachedView(ViewIds.tv_service) as LinearLayout).setOnClickListener {
            startActivity(Intent(hostActivity, ServiceActivity::class.java))
        }
        (findCachedView(ViewIds.iv_setting) as TextView).setOnClickListener {
            startActivity(Intent(hostActivity, SettingActivity::class.java))
        }
        (findCachedView(ViewIds.mine_card) as TextView).setOnClickListener {
            startActivity(Intent(hostActivity, PrecedenceCardActivity::class.java))
        }
        (findCachedView(R.id.mine_lucky) as TextView).setOnClickListener {
            // Passes the "lucky" value last saved by applyUserInfo as the "money" extra; before
            // any successful user-info reply it is whatever the preferences already held.
            startActivity(Intent(hostActivity, MyLuckyActivity::class.java).putExtra("money", AppInfoPrefs.instance.getAppInfo("lucky", hostActivity!!)))
        }
        (findCachedView(ViewIds.mine_share) as TextView).setOnClickListener {
            startActivity(Intent(hostActivity, FriendActivity::class.java))
        }
        (findCachedView(ViewIds.tv_share) as LinearLayout).setOnClickListener {
            startActivity(Intent(hostActivity, ShareImageActivity::class.java))
        }
        (findCachedView(ViewIds.mine_give) as TextView).setOnClickListener {
            startActivity(Intent(hostActivity, MyAirdropActivity::class.java))
        }
        (findCachedView(ViewIds.mine_synthesis) as TextView).setOnClickListener {
            startActivity(Intent(hostActivity, SynthesisActivity::class.java))
        }
        (findCachedView(R.id.mine_exchange) as TextView).setOnClickListener {
            startActivity(Intent(hostActivity, BoxListActivity::class.java))
        }
        (findCachedView(ViewIds.mine_real) as TextView).setOnClickListener {
            startActivity(Intent(hostActivity, RealCardActivity::class.java))
        }
        (findCachedView(ViewIds.mine_shop) as TextView).setOnClickListener {
            startActivity(Intent(hostActivity, CollectionActivity::class.java))
        }
        (findCachedView(ViewIds.mine_recording) as TextView).setOnClickListener {
            startActivity(Intent(hostActivity, BlindBoxActivity::class.java))
        }
        (findCachedView(ViewIds.tv_copy) as TextView).setOnClickListener {
            // Copies the chain_address saved by applyUserInfo, not the text of tv_address, which
            // also has a label prefix. This button is only visible when realAuth is not "0".
            val cm = hostActivity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val cd = ClipData.newPlainText(
                "Label",
                AppInfoPrefs.instance.getAppInfo("chain_address", hostActivity!!)
            )
            cm.setPrimaryClip(cd)
            (ToastUtil.Companion).showShortToast(hostActivity, "复制成功")
        }
    }

    /**
     * Builds fresh parameters and sends them to the user-info endpoint with UserInfoCallback under
     * the key "GetUserInfo". It returns without sending anything if the params, the context or the
     * client is null.
     */
    private fun requestUserInfo() {
        val params = ApiClient.getParamsBuilder().build() ?: return
        val scopeCtx = context ?: return
        val client = ApiClient.getInstance() ?: return
        client.requestKeyed(
            params,
            "LoginRegist/GetUserInfo",
            UserInfoCallback("GetUserInfo", scopeCtx, NewServiceModel::class.java, scopeCtx, this, params)
        )
    }

    /**
     * Called from the cl_wallet click and follows the same pattern as requestUserInfo;
     * WalletInfoCallback then picks which screen to open.
     */
    private fun requestWalletInfo() {
        val params = ApiClient.getParamsBuilder().build() ?: return
        val scopeCtx = context ?: return
        val client = ApiClient.getInstance() ?: return
        client.requestKeyed(
            params,
            "UserInfo/GetWalletInfo",
            WalletInfoCallback("GetWalletInfo", scopeCtx, NewServiceModel::class.java, scopeCtx, this, params)
        )
    }

    /**
     * Sends the encoded image as the u_headimgurl parameter to the head image upload endpoint;
     * AvatarUploadCallback then shows the URL that comes back.
     */
    private fun uploadAvatar(imageData: String) {
        val params = ApiClient.getParamsBuilder().build() ?: return
        // The encoded image goes into this request's own fresh params only.
        params.put("u_headimgurl", imageData)
        val scopeCtx = context ?: return
        val client = ApiClient.getInstance() ?: return
        client.requestKeyed(
            params,
            "UserInfo/UploadHeadImg",
            AvatarUploadCallback("UploadHeadImg", scopeCtx, NewServiceModel::class.java, scopeCtx, this, params)
        )
    }

    /**
     * Handles the picker's result; a null data intent ends here with nothing done.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        // Only result code 1004 is acted on, and within it only request code 100 from the avatar
        // click.
        if (resultCode == 1004) {
            val images = data.getSerializableExtra("extra_result_items") as ArrayList<com.lzy.imagepicker.bean.ImageItem>?
            when (requestCode) {
                100 -> {
                    // 处理所选的第一张图片后上传为头像
                    val imageData = ImageUtils.shared.encodeImageFile(images!![0].path, 600, 600)
                    uploadAvatar(imageData)
                }
            }
        }
    }

    /**
     * Stores each user field in AppInfoPrefs under its own key string. The copy and lucky entries
     * in this class read "chain_address" and "lucky" back, so those keys must match on both sides.
     */
    private fun applyUserInfo(bean: UserInfo.MUserInfoBean) {
        AppInfoPrefs.instance.putAppInfo(hostActivity, "uid", bean.id)
        AppInfoPrefs.instance.putAppInfo(hostActivity, "u_name", bean.u_name)
        AppInfoPrefs.instance.putAppInfo(hostActivity, "u_headimgurl", bean.u_headimgurl)
        AppInfoPrefs.instance.putAppInfo(hostActivity, "u_sj", bean.u_sj)
        AppInfoPrefs.instance.putAppInfo(hostActivity, "u_zh", bean.u_zh)
        // The token is saved together with the profile fields, so each successful user-info reply
        // replaces the stored value.
        AppInfoPrefs.instance.putAppInfo(hostActivity, "token", bean.token)
        AppInfoPrefs.instance.putAppInfo(hostActivity, "flag_pwd", bean.flag_pwd)
        AppInfoPrefs.instance.putAppInfo(hostActivity, "realAuth", bean.realAuth)
        AppInfoPrefs.instance.putAppInfo(hostActivity, "chain_address", bean.chain_address)
        AppInfoPrefs.instance.putAppInfo(hostActivity, "frozen_amount", bean.frozen_amount)
        AppInfoPrefs.instance.putAppInfo(hostActivity, "moneyLeft", bean.moneyLeft)
        AppInfoPrefs.instance.putAppInfo(hostActivity, "is_batch", bean.is_batch)
        AppInfoPrefs.instance.putAppInfo(hostActivity, "lucky", bean.lucky)
    }
}
