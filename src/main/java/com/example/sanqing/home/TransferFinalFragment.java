/*
 * Reuses TransferListFragment's paging and tabs, changing only the request type and the code
 * display flag.
 */
package com.example.sanqing.home;

/**
 * Paged list of transfer records of cards and vouchers (tab "卡券"), without codes: the collectibles'
 * list with type "3".
 */
public final class TransferFinalFragment extends TransferListFragment {
    @Override
    protected String recordType() {
        return "3";
    }

    @Override
    protected String showCode() {
        return "2";
    }
}
