/*
 * Shows and edits the signed-in user's settings: name, phone, verification state, push flag,
 * avatar and default address. initView starts two keyed requests, one for user info and one for
 * the default address, and their nested callback classes write the results back into the
 * activity's views and its address field. Name, push-flag and avatar edits each send one request
 * through ApiClient and show a toast when the status is "1"; only a rename reloads the user info
 * afterwards. The activity registers with EventBus in onStart and unregisters in onDestroy, so an
 * AddressRefreshEvent posted while it is alive fetches the address again.
 */
package com.example.sanqing.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.example.sanqing.R
import com.example.sanqing.ViewIds
import com.example.sanqing.base.BaseActivity
import com.example.sanqing.event.AddressRefreshEvent
import com.example.sanqing.model.AddressModel
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.model.UserInfo
import com.example.sanqing.util.AesUtil
import com.example.sanqing.util.AppInfoPrefs
import com.example.sanqing.util.DialogUtils
import com.example.sanqing.util.ImageLoader
import com.example.sanqing.util.ImageUtils
import com.example.sanqing.util.StringUtils
import com.example.sanqing.util.ToastUtil
import com.example.sanqing.h.api.ApiClient
import com.example.sanqing.h.api.ApiClient.KeyCallback
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Handles every click in onClick, so each clickable view is registered in initView with this
 * activity as its listener.
 */
class SettingActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId() = R.layout.activity_setting

    /**
     * Starts as an empty AddressModel and is replaced by DefaultAddressCallback on each successful
     * address fetch, so the field itself is never null.
     */
    private var address: AddressModel=AddressModel()

    /**
     * Wires the clickable views first, then starts the user-info and address requests; both answer
     * asynchronously, so the views show layout defaults until the callbacks fill them.
     */
    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text="设置"
        findViewById<View>(ViewIds.iv_back).setOnClickListener(this)
        findViewById<View>(ViewIds.ll_auth).setOnClickListener(this)
        findViewById<View>(ViewIds.ll_chang).setOnClickListener(this)
        findViewById<View>(ViewIds.btn_exit).setOnClickListener(this)
        findViewById<View>(ViewIds.ll_name).setOnClickListener(this)
        findViewById<View>(ViewIds.switcher).setOnClickListener(this)
        findViewById<View>(ViewIds.iv_avatar).setOnClickListener(this)
        lodUser()
        getAddress()
    }

    /**
     * Holds the activity so that a successful rename can show a toast and call lodUser.
     */
    class EditUserNameCallback(
        tag: String,
        context: Context,
        clazz: Class<NewServiceModel>,
        activity: Activity,
        private val  settingActivity: SettingActivity,
        params: HttpParams

    ) : KeyCallback<NewServiceModel>(
        tag,
        context,
        clazz
    ) {
        override fun onSuccess(response: Response<NewServiceModel>) {
            super.onSuccess(response)
            val body = response.body()
            if (body != null) {
                // Only a status of "1" counts as success; any other status, or a null body, leaves
                // the screen unchanged and shows no message.
                if ("1" == body.status){
                    (ToastUtil.Companion).showShortToast(settingActivity.attachedActivity,"修改成功")
                    // Fetches the whole user info again instead of writing the typed name into the
                    // view, so tv_name shows what the server stored.
                    settingActivity.lodUser()
                }
            }
        }
    }

    /**
     * Has the same shape as EditUserNameCallback but only shows a toast, since the switch already
     * shows the state the user toggled to.
     */
    class EditPushFlagCallback(
        tag: String,
        context: Context,
        clazz: Class<NewServiceModel>,
        activity: Activity,
        private val  settingActivity: SettingActivity,
        params: HttpParams

    ) : KeyCallback<NewServiceModel>(
        tag,
        context,
        clazz
    ) {
        override fun onSuccess(response: Response<NewServiceModel>) {
            super.onSuccess(response)
            val body = response.body()
            if (body != null) {
                if ("1" == body.status){
                    (ToastUtil.Companion).showShortToast(settingActivity.attachedActivity,"修改成功")
                }
            }
        }
    }


    /**
     * Sends flag_push as "1" or "0"; nothing is sent if the params builder returns null or
     * attachedActivity is null.
     */
    private fun setPushFlag(flag: String) {
        val params = ApiClient.getParamsBuilder().build()
        params?.put("flag_push",flag)
        attachedActivity?.let {
            if (params != null) {
                ApiClient.getInstance()?.requestKeyed(
                    params,
                    "UserInfo/EditPushflag",
                    EditPushFlagCallback(
                        "EditPushflag", it, NewServiceModel::class.java,it,this,params))
            }
        }
    }

    /**
     * Sends the confirmed dialog text as u_name, and EditUserNameCallback handles the answer.
     */
    private fun setUserName(name: String) {
        val params = ApiClient.getParamsBuilder().build()
        params?.put("u_name",name)
        attachedActivity?.let {
            if (params != null) {
                ApiClient.getInstance()?.requestKeyed(
                    params,
                    "UserInfo/EditUserName",
                    EditUserNameCallback(
                        "EditUserName", it, NewServiceModel::class.java,it,this,params))
            }
        }
    }

    /**
     * Branches that open a dialog, send a request or start an activity for a result return early;
     * the rest fall through to the shared startActivity call with the intent they built.
     */
    override fun onClick(v: View?) {
        var intent: Intent?=null
        when(v?.id){
            R.id.iv_back->{
                finish()
                return
            }
            R.id.ll_auth->{
                val tvAuth = findViewById<TextView>(R.id.tv_auth)
                // Picks the verification screen from the label UserInfoCallback wrote: "未认证" opens
                // AuthActivity, and any other text, including the layout default before user info
                // loads, opens AuthFinalActivity.
                intent = if (tvAuth.text=="未认证") Intent(attachedActivity,AuthActivity::class.java) else Intent(attachedActivity,AuthFinalActivity::class.java)
            }
            R.id.ll_chang->intent=Intent(attachedActivity,PhoneChangeActivity::class.java)
            R.id.btn_exit->{
                // Clears all stored app prefs before leaving, so the login screen starts from an
                // empty state.
                AppInfoPrefs.instance.clearAll(attachedActivity!!)
                intent = Intent(attachedActivity,LoginActivity::class.java)
                // NEW_TASK combined with CLEAR_TASK removes this activity and everything beneath
                // it, so Back from the login screen cannot return here.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            R.id.ll_name->{
                DialogUtils.showEditNameDialog(attachedActivity,true,object : DialogUtils.InputListener{
                    override fun onCancel() {
                    }

                    override fun onConfirm(inputResult: String) {
                        setUserName(inputResult)
                    }

                })
                // Returns without starting an activity; the name is sent only when onConfirm
                // fires, and cancelling does nothing.
                return
            }
            R.id.switcher->{
                val findViewById = findViewById<Switch>(R.id.switcher)
                // isChecked already holds the state the click toggled to, so turning the switch on
                // sends "1".
                setPushFlag(if (findViewById.isChecked) "1" else "0")
                return
            }
            R.id.iv_avatar->{
                intent = Intent(attachedActivity, ImageGridActivity::class.java)
                // Request code 100 is the only one onActivityResult handles for the picked image.
                startActivityForResult(intent,100)
                return
            }
            else->return
        }
        // Every branch that reaches this line has assigned intent.
        startActivity(intent)
    }

    /**
     * Acts only when resultCode is 1004 and data is present; other result codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1004) {
            if (data != null) {
                // The picker's items are read from the "extra_result_items" extra; the cast to a
                // nullable list allows the extra to be absent.
                val images = data.getSerializableExtra("extra_result_items") as ArrayList<*>?
                when(requestCode){
                    100->{
                        // Uses only the first picked image, encodes it through ImageUtils with 600
                        // and 600 as the size arguments, and uploads the resulting string.
                        uploadHeadImg(ImageUtils.shared.encodeImageFile((images!![0] as ImageItem).path,600,600))
                    }
                }
            }
        }
    }

    /**
     * Sends the encoded image as u_headimgurl; UploadHeadImgCallback then shows the image from the
     * returned url.
     */
    private fun uploadHeadImg(headImg: String) {
        val params = ApiClient.getParamsBuilder().build()
        params?.put("u_headimgurl",headImg)
        attachedActivity?.let {
            if (params != null) {
                ApiClient.getInstance()?.requestKeyed(
                    params,
                    "UserInfo/UploadHeadImg",
                    UploadHeadImgCallback(
                        "UploadHeadImg",
                        it,
                        NewServiceModel::class.java,
                        it, this,
                        params
                    )
                )
            }
        }
    }

    /**
     * On success, decrypts body.data, trims the wrapping characters, loads the result into
     * iv_avatar as a circle and shows a toast.
     */
    class UploadHeadImgCallback(
        tag: String,
        context: Context,
        clazz: Class<NewServiceModel>,
        activity: Activity,
        private val  settingActivity: SettingActivity,
        params: HttpParams

    ) : KeyCallback<NewServiceModel>(
        tag,
        context,
        clazz
    ) {
        override fun onSuccess(response: Response<NewServiceModel>) {
            super.onSuccess(response)
            val body = response.body()
            if (body != null) {
                if ("1" == body.status){
                    // If decryption yields null, data?.substring also yields null and that is
                    // passed to the loader; for a ten-character value, substring(1, 9) keeps the
                    // eight inner characters.
                    val data = AesUtil.decryptWithDefaultKey(body.data)
                    // the image url comes wrapped in one extra character on each side
                    ImageLoader.loadCircleHeadImage(
                        settingActivity.attachedActivity,
                        data?.substring(1, data.length-1),
                        settingActivity.findViewById(R.id.iv_avatar))
                    (ToastUtil.Companion).showShortToast(settingActivity.attachedActivity,"修改成功")

                }
            }
        }
    }



    /**
     * On success, decrypts body.data, parses it as JSON into AddressModel, stores it in the
     * activity's address field and shows its city name.
     */
    class DefaultAddressCallback(
        tag: String,
        context: Context,
        clazz: Class<NewServiceModel>,
        activity: Activity,
        private val  settingActivity: SettingActivity,
        params: HttpParams

    ) : KeyCallback<NewServiceModel>(
        tag,
        context,
        clazz
    ) {
        override fun onSuccess(response: Response<NewServiceModel>) {
            super.onSuccess(response)
            val body = response.body()
            if (body != null) {
                if ("1" == body.status){
                    settingActivity.address= JSON.parseObject(AesUtil.decryptWithDefaultKey(body.data),
                        AddressModel::class.java)
                    // When StringUtils.isEmpty reports cityname empty, the label shows "未绑定"
                    // instead of staying blank.
                    settingActivity.findViewById<TextView>(R.id.tv_address).text =
                        if (StringUtils.isEmpty(settingActivity.address.cityname)) "未绑定" else settingActivity.address.cityname
                }
            }
        }
    }


    /**
     * Sends only the builder's default params; it runs from initView and again for every
     * AddressRefreshEvent.
     */
    private fun getAddress() {
        val params = ApiClient.getParamsBuilder().build()
        attachedActivity?.let {
            if (params != null) {
                ApiClient.getInstance()?.requestKeyed(
                    params,
                    "CoinMall/GetDefaultAddress",
                    DefaultAddressCallback(
                        "GetDefaultAddress", it, NewServiceModel::class.java,it,this,params))
            }
        }
    }

    /**
     * On success, decrypts and parses body.data as UserInfo, then fills the avatar, name, phone,
     * verification label and push switch from its m_UserInfo.
     */
    class UserInfoCallback(
        tag: String,
        context: Context,
        clazz: Class<NewServiceModel>, activity: Activity,
        private val  settingActivity: SettingActivity, params: HttpParams
    ) : KeyCallback<NewServiceModel>(
        tag,
        context,
        clazz
    ) {
        override fun onSuccess(response: Response<NewServiceModel>) {
            super.onSuccess(response)
            val body = response.body()
            if (body != null) {
                if ("1" == body.status){
                    val userInfo = JSON.parseObject(
                        AesUtil.decryptWithDefaultKey(body.data), UserInfo::class.java)
                    val userInfoBean = userInfo.m_UserInfo
                    // Keeps the current avatar when the server returns no head image url.
                    if (!StringUtils.isEmpty(userInfoBean?.u_headimgurl)) {
                        ImageLoader.loadCircleHeadImage(
                            settingActivity.attachedActivity,
                            userInfoBean?.u_headimgurl,
                            settingActivity.findViewById(R.id.iv_avatar))
                    }
                    settingActivity.findViewById<TextView>(R.id.tv_name).text=
                        userInfoBean?.u_name
                    settingActivity.findViewById<TextView>(R.id.tv_phone).text=
                        userInfoBean?.u_sj
                    // Only a realAuth of "0" shows "未认证"; any other value, including a null
                    // userInfoBean, shows "已认证", and onClick later reads this label to choose the
                    // auth screen.
                    settingActivity.findViewById<TextView>(R.id.tv_auth).text=
                        if ("0" == userInfoBean?.realAuth) "未认证" else "已认证"
                    val findViewById = settingActivity.findViewById<Switch>(R.id.switcher)
                    // Setting isChecked does not fire the OnClickListener, so loading user info
                    // never sends a push-flag request.
                    findViewById.isChecked= "1" == userInfoBean?.flag_push
                }
            }
        }
    }


    /**
     * Runs from initView and after each successful rename, and every call sends a fresh
     * GetUserInfo request.
     */
    private fun lodUser() {
        val params = ApiClient.getParamsBuilder().build()
        attachedActivity?.let {
            if (params != null) {
                ApiClient.getInstance()?.requestKeyed(
                    params,
                    "LoginRegist/GetUserInfo",
                    UserInfoCallback(
                        "GetUserInfo", it, NewServiceModel::class.java,it,this,params))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onStart, so EventBus holds no reference to the activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so getAddress and the view updates that follow start on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddressRefreshEvent) {
        getAddress()
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered check prevents a second registration when onStart runs again after the
        // activity was stopped, because unregistering only happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
}
