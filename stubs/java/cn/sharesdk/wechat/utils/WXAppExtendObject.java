/* Stand-in for the ShareSDK WeChat app-extend message content (not served): only the field wxapi/WXEntryActivity reads. */
package cn.sharesdk.wechat.utils;

public final class WXAppExtendObject {
    public String extInfo;
}
