/* Stand-in for the ShareSDK WeChat callback screen (not served): only the members wxapi/WXEntryActivity overrides; no WeChat ever calls it. */
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public abstract class WechatHandlerActivity extends Activity {
    public abstract void onGetMessageFromWXReq(WXMediaMessage msg);

    public abstract void onShowMessageFromWXReq(WXMediaMessage msg);
}
