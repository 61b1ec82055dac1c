/* Stand-in for the WeChat open SDK's API handle (not served): only the members util.callback.PayManager calls. */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Returns false when the request did not reach WeChat, so nothing was paid. */
    boolean sendReq(PayReq req);
}
