/*
 * Shares the background image to a WeChat friend through the activity, then closes the option
 * popup.
 */
package com.example.sanqing.activity

import android.view.View
import android.widget.PopupWindow
import cn.sharesdk.wechat.friends.Wechat

class WechatShareListener(private val window: PopupWindow, private val activity: ShareImageActivity) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        activity.shareImageToPlatform(Wechat.NAME)
        window.dismiss()
    }

}
