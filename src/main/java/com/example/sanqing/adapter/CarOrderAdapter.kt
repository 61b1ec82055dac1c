/*
 * Binds each car order row: it shows the creation date, shows or hides four action views by the
 * status code o_zt, fills a nested list with the order's detail lines, and sets a status icon.
 * Status "3" reveals tv_wl and tv_confirm, status "1" reveals tv_cancel and tv_pay, and any other
 * code hides all four.
 */
package com.example.sanqing.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.sanqing.R
import com.example.sanqing.model.CarOrderModel

class CarOrderAdapter : BaseQuickAdapter<CarOrderModel, BaseViewHolder>(R.layout.car_order_list_item), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: CarOrderModel) {
        holder.setText(R.id.tv_time, item.create_date)

        holder.setGone(R.id.tv_wl, item.o_zt != "3")
        holder.setGone(R.id.tv_confirm, item.o_zt != "3")
        holder.setGone(R.id.tv_cancel, item.o_zt != "1")
        holder.setGone(R.id.tv_pay, item.o_zt != "1")

        // A new CarOrderDetailAdapter2 and LinearLayoutManager are attached on every bind, so a
        // reused row shows only this order's l_detail lines and none from the order it showed
        // before.
        val recyclerView = holder.getView<RecyclerView>(R.id.recycler)
        val detailAdapter = CarOrderDetailAdapter2().also {
            recyclerView.adapter = it
            recyclerView.layoutManager = LinearLayoutManager(context)
            it.setNewData(item.l_detail)
        }
        // Only codes 1, 2, 3 and 6 set the icon, and code 6 uses the car_order_type_4 image.
        when (item.o_zt) {
            "1" -> {
                holder.setImageResource(
                    R.id.iv_type,
                    R.mipmap.car_order_type_1
                )
            }
            "2" -> {
                holder.setImageResource(
                    R.id.iv_type,
                    R.mipmap.car_order_type_2
                )
            }
            "3" -> {
                holder.setImageResource(
                    R.id.iv_type,
                    R.mipmap.car_order_type_3
                )
            }
            "6" -> {
                holder.setImageResource(
                    R.id.iv_type,
                    R.mipmap.car_order_type_4
                )
            }
        }

    }
}
