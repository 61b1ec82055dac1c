/* Stand-in for the ShareSDK WeChat platform (not served): only the platform name the app passes to ShareSDK.getPlatform. */
package cn.sharesdk.wechat.friends;

public final class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
