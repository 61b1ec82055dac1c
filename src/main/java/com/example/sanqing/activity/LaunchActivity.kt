/*
 * Shows the launch image for two seconds and then routes the user away from the splash screen. The
 * scale animation acts only as a timer. When it ends, onAnimationEnd shows the privacy agreement
 * dialog on first launch, and on later launches checks for a stored token and uid. If both are
 * present, it fetches the user profile, caches its fields through saveUserInfo and opens the home
 * screen. If either is missing, or the server status is not "1", it opens the login screen.
 */
package com.example.sanqing.activity

import android.content.Intent
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import com.example.sanqing.R
import com.example.sanqing.base.BaseActivity
import com.example.sanqing.h.api.ApiClient
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.model.UserInfo
import com.example.sanqing.util.AesUtil
import com.example.sanqing.util.AppInfoPrefs
import com.example.sanqing.util.DialogUtils
import com.example.sanqing.util.SharedPrefs
import com.example.sanqing.util.StringUtils
import com.google.gson.Gson
import com.lzy.okgo.model.Response
import kotlin.system.exitProcess

class LaunchActivity : BaseActivity(), Animation.AnimationListener {

    /**
     * Scales from 1.0 to 1.0 on both axes, so the image keeps its size. The animation only
     * supplies the delay and the onAnimationEnd callback.
     */
    private val scaleAnimation = ScaleAnimation(1.0F, 1.0F, 1.0F, 1.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 1.0F)

    /**
     * Finishing right after startActivity keeps the splash screen off the back stack, so pressing
     * back from login does not return here.
     */
    private fun goToLogin() {
        val intent = Intent()
        intent.setClass(this@LaunchActivity, LoginActivity::class.java)
        startActivity(intent)
        this@LaunchActivity.finish()
    }

    /**
     * Like goToLogin, this finishes the splash activity, here with the slide-right exit
     * animation.
     */
    private fun goToHome() {
        val intent = Intent()
        intent.setClass(attachedActivity!!, HomeActivity::class.java)
        intent.putExtra("fromLogin", true)
        // If a HomeActivity already exists in the task, the activities above it are cleared
        // instead of a second one being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        DialogUtils.finishWithSlideRight(attachedActivity!!)
    }

    /**
     * Writes twelve profile fields to AppInfoPrefs. uid and token are the two that onAnimationEnd
     * checks on the next launch, and chain_address is later shown by MallCarOrderConfirmActivity.
     */
    private fun saveUserInfo(bean: UserInfo.MUserInfoBean) {
        AppInfoPrefs.instance.putAppInfo(attachedActivity, "uid", bean.id)
        AppInfoPrefs.instance.putAppInfo(attachedActivity, "u_name", bean.u_name)
        AppInfoPrefs.instance.putAppInfo(attachedActivity, "u_headimgurl", bean.u_headimgurl)
        AppInfoPrefs.instance.putAppInfo(attachedActivity, "u_sj", bean.u_sj)
        AppInfoPrefs.instance.putAppInfo(attachedActivity, "u_zh", bean.u_zh)
        AppInfoPrefs.instance.putAppInfo(attachedActivity, "token", bean.token)
        AppInfoPrefs.instance.putAppInfo(attachedActivity, "flag_pwd", bean.flag_pwd)
        AppInfoPrefs.instance.putAppInfo(attachedActivity, "realAuth", bean.realAuth)
        AppInfoPrefs.instance.putAppInfo(attachedActivity, "chain_address", bean.chain_address)
        AppInfoPrefs.instance.putAppInfo(attachedActivity, "frozen_amount", bean.frozen_amount)
        AppInfoPrefs.instance.putAppInfo(attachedActivity, "moneyLeft", bean.moneyLeft)
        AppInfoPrefs.instance.putAppInfo(attachedActivity, "is_batch", bean.is_batch)
    }

    /**
     * 请求用户信息
     */
    private fun requestUserInfo() {
        val paramsBuilder = ApiClient.getParamsBuilder()
        val build = paramsBuilder.build()
        val activity = attachedActivity
        // If the built parameters or the attached activity are null, no request is sent and no
        // screen is opened.
        activity?.let {
            if (build != null) {
                ApiClient.getInstance()?.requestKeyed(build, "LoginRegist/GetUserInfo", object : ApiClient.KeyCallback<NewServiceModel>(
                    "GetUserInfo",
                    it,
                    NewServiceModel::class.java
                ) {
                    override fun onSuccess(response: Response<NewServiceModel>?) {
                        super.onSuccess(response)
                        val body = response!!.body()
                        // A null body falls through both branches, so no navigation happens in
                        // that case.
                        if (body != null) {
                            if ("1" == body.status) {
                                // Payload data arrives encrypted and is decrypted before JSON
                                // parsing; a status other than "1" sends the user to login.
                                val decrypt = AesUtil.decryptWithDefaultKey(body.data)
                                val userInfo = Gson().fromJson(decrypt, UserInfo::class.java)
                                // The profile is read from the nested m_UserInfo object and cached
                                // before goToHome runs.
                                val m_UserInfoBean = userInfo.m_UserInfo
                                saveUserInfo(m_UserInfoBean!!)
                                //跳到首页
                                goToHome()
                            } else {
                                goToLogin()
                            }
                        }
                    }
                })
            }
        }

    }

    /**
     * 开启启动图动画
     */
    private fun startSplashAnimation() {
        findViewById<ImageView>(R.id.iv_launch).setImageResource(R.mipmap.launch)
        // These 2000 ms are the whole splash delay, since the animation does not change the image.
        scaleAnimation.duration = 2000L
        findViewById<ImageView>(R.id.iv_launch).startAnimation(scaleAnimation)
        scaleAnimation.setAnimationListener(this)
    }

    override fun initView() {
        startSplashAnimation()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_launch
    }

    override fun onAnimationRepeat(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {
        val sharedPrefs = (SharedPrefs.Companion).obtain(this)
        // is_first_start defaults to true, so a fresh install sees the agreement dialog. Only
        // accepting sets it to false.
        if (sharedPrefs?.getPreference("is_first_start", true) as Boolean) {
            attachedActivity?.let {
                DialogUtils.showSuspendPlanDialog(it, false, "用户服务及隐私协议我们将通过《用户协议》和《隐私政策》帮助您了解我们收集、使用、存储和共享个人信息的情况，以及您所享有的相关权利。",
                    object : DialogUtils.ConfirmListener {
                        override fun onNegative() {
                            // Declining ends the whole process with status 0 and leaves the flag
                            // true, so the dialog appears again on the next launch.
                            exitProcess(0)
                        }

                        override fun onPositive() {
                            sharedPrefs.putPreference("is_first_start", false)
                            // After accepting, the user always goes to login; the cached-session
                            // check runs only on later launches.
                            goToLogin()
                        }

                    })
            }
        } else {
            // Either value being empty is enough to go to login. Both must be non-empty to try the
            // cached session.
            if (StringUtils.isEmpty(attachedActivity?.let { AppInfoPrefs.instance.getAppInfo("token", it) }) || StringUtils.isEmpty(attachedActivity?.let { AppInfoPrefs.instance.getAppInfo("uid", it) })) {
                //跳到登录界面
                goToLogin()
            } else {
                //请求用户信息
                requestUserInfo()
            }
        }

    }

    override fun onAnimationStart(animation: Animation?) {

    }


}
