/*
 * Stand-in for the HuiFu wallet JS bridge (not served): only the members PayWebActivity calls. It adds no
 * bridge to the page, so no wallet page can ask to close; PayWebActivity still closes on its result pages.
 */
package com.huifu.nft.wallet;

import android.app.Activity;
import android.webkit.WebView;

public final class NFTJSInterface {
    private static final NFTJSInterface INSTANCE = new NFTJSInterface();

    private NFTJSInterface() {
    }

    public static NFTJSInterface getInstance() {
        return INSTANCE;
    }

    public void addJSInterface(Activity activity, WebView webView) {
    }

    /**
     * The callback is dropped, so close() is never called; the real bridge keeps it.
     */
    public void setCloseCallback(CloseWalletCallback callback) {
    }
}
