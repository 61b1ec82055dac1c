/*
 * Binds each shopping-cart entry into a row with its name, price, specification, quantity, picture
 * and checked state.
 */
package com.example.sanqing.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.CarModel
import com.example.sanqing.util.ImageLoader

class CarAdapter : BaseQuickAdapter<CarModel, BaseViewHolder>(R.layout.shopcar_name_item), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: CarModel) {
        holder.setText(R.id.tv_product_name, item.prod_name)
            .setText(R.id.tv_price, "￥${item.prod_mony}")
            .setText(R.id.tv_specifications, item.gg_name)
            .setText(R.id.tv_edit_num, item.prod_numb)
        ImageLoader.loadImage(context,item.prod_pic,holder.getView<View>(R.id.iv_product) as ImageView)
        val checkBox: CheckBox = holder.getView<View>(R.id.checkbox) as CheckBox
        // The tick is reset from item.check on every bind, so a recycled row keeps no tick from
        // another item. Nothing here writes the tick back to the item.
        checkBox.isChecked = item.check

    }
}
