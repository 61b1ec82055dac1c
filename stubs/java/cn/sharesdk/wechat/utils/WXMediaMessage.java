/* Stand-in for the ShareSDK WeChat message (not served): only the field wxapi/WXEntryActivity reads. */
package cn.sharesdk.wechat.utils;

public final class WXMediaMessage {
    public Object mediaObject;
}
