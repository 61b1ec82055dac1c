/*
 * Handles the default-address response. On status "1" it decrypts and parses the data into an
 * AddressModel, stores it on the order screen, and switches between the address card and the
 * add-address row.
 */
package com.example.sanqing.activity

import android.app.Activity
import android.content.Context
import android.view.View
import com.alibaba.fastjson.JSON
import com.example.sanqing.h.api.ApiClient
import com.example.sanqing.model.AddressModel
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.util.AesUtil
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.act_car_order_confirm.*

class DefaultAddressCallback internal constructor(name: String, context: Context, clazz: Class<NewServiceModel>, activity: Activity, private val orderActivity: CarOrderConfirmActivity, params: HttpParams) : ApiClient.KeyCallback<NewServiceModel>(name, context, clazz) {

    override fun onSuccess(response: Response<NewServiceModel>?) {
        super.onSuccess(response)
        val model = response!!.body()
        if (model != null && "1" == model.status) {
            val s = model.data
            orderActivity.address = JSON.parseObject(AesUtil.decryptWithDefaultKey(s),
                    AddressModel::class.java)
            // A null cityname counts as no address: the add row shows and showAddress is skipped.
            // addressId then keeps its previous value, which is empty on first load, so purchase
            // stays blocked.
            if (orderActivity.address.cityname == null) {
                orderActivity.cl_address.visibility = View.GONE
                orderActivity.rl_address_add.visibility = View.VISIBLE
            } else {
                orderActivity.cl_address.visibility = View.VISIBLE
                orderActivity.rl_address_add.visibility = View.GONE
                orderActivity.showAddress(orderActivity.address)
            }
        }
    }

}
