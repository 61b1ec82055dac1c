/* Stand-in for the ShareSDK WeChat Moments platform (not served): only the platform name the app passes to ShareSDK.getPlatform. */
package cn.sharesdk.wechat.moments;

public final class WechatMoments {
    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
