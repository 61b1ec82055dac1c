/*
 * Handles the share-URL response after the base callback's own onSuccess has run. When the status
 * is "1", the data is decrypted with AesUtil's default key and parsed as a ShareCodeModel. Its url
 * is then drawn as a 200 by 200 QR code into the activity's iv_code. A null body or any other
 * status leaves the image unchanged.
 */
package com.example.sanqing.activity

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.example.sanqing.ViewIds
import com.example.sanqing.h.api.ApiClient
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.model.ShareCodeModel
import com.example.sanqing.util.AesUtil
import com.example.sanqing.util.QrCodeGenerator
import com.google.gson.Gson
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class ShareUrlCallback(
    keyName: String, context: Context, c: Class<NewServiceModel>, activity: Activity,
    private val shareActivity: ShareImageActivity, params: HttpParams
) :
    ApiClient.KeyCallback<NewServiceModel>(keyName, context, c) {

    override fun onSuccess(response: Response<NewServiceModel>?) {
        super.onSuccess(response)
        val result = response!!.body()
        if (result != null && "1" == result.status) {
            val aesData = AesUtil.decryptWithDefaultKey(result.data)
            val data = Gson().fromJson(aesData, ShareCodeModel::class.java)
            shareActivity.findViewById<ImageView>(ViewIds.iv_code).setImageBitmap(
                QrCodeGenerator.shared.generateQrCode(
                    data.url, 200, 200, null
                )
            )
        }
    }


}
