/*
 * Shares the background image to WeChat Moments through the activity, then dismisses the popup
 * holding this option.
 */
package com.example.sanqing.activity

import android.view.View
import android.widget.PopupWindow
import cn.sharesdk.wechat.moments.WechatMoments

class WechatMomentsShareListener(
    private val window: PopupWindow,
    private val activity: ShareImageActivity,
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        activity.shareImageToPlatform(WechatMoments.NAME)
        window.dismiss()
    }

}
