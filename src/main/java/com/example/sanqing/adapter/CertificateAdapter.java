/*
 * Binds each LTranBean of a CertificateModel to a certificate_item row, showing the recipient
 * under tv_business, then the receive time and the getTx_hash value, none of them reformatted.
 */
package com.example.sanqing.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.sanqing.R;
import com.example.sanqing.model.CertificateModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import kotlin.jvm.internal.Intrinsics;

public final class CertificateAdapter extends BaseQuickAdapter<CertificateModel.LTranBean, BaseViewHolder> implements LoadMoreModule {
    public CertificateAdapter() {
        super(R.layout.certificate_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, CertificateModel.LTranBean item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // All three texts are set on every bind, so a recycled row always shows the current item's
        // values.
        holder.setText(R.id.tv_business, item.getRecipient())
                .setText(R.id.tv_time, item.getReceive_time())
                .setText(R.id.tv_hash, item.getTx_hash());
        getItemCount();
    }
}
