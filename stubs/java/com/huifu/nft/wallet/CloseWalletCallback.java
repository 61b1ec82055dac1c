/* Stand-in for the HuiFu wallet JS bridge's close callback (not served): only the member PayWebActivity implements. */
package com.huifu.nft.wallet;

public interface CloseWalletCallback {
    void close();
}
