/*
 * Shows a screen whose background layout holds a QR code fetched from the server, and lets the
 * user share or save a snapshot of that layout. The share button first checks storage permission,
 * then opens a bottom popup whose WeChat, Moments and save options are separate listener classes
 * that call back into this activity. Sharing and saving both render cl_bg through its drawing
 * cache, insert an empty MediaStore image row and write the bitmap into it as a JPEG. Saving then
 * shows a result toast, while sharing turns the new URI into a file path and hands it to ShareSDK.
 * The background is dimmed while the popup is open and restored when it closes.
 */
package com.example.sanqing.activity

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import com.example.sanqing.R
import com.example.sanqing.ViewIds
import com.example.sanqing.base.BaseActivity
import com.example.sanqing.model.NewServiceModel
import com.example.sanqing.util.PermissionUtil
import com.example.sanqing.util.ToastUtil
import com.example.sanqing.h.api.ApiClient

class ShareImageActivity : BaseActivity(), View.OnClickListener {

    /**
     * Nothing is sent if there is no attached activity, the built params are null or ApiClient
     * returns no instance.
     */
    private fun requestShareUrl() {
        val paramsBuilder = ApiClient.getParamsBuilder()
        val params = paramsBuilder.build()

        getAttachedActivity()?.let { activity ->
            params?.let {
                ApiClient.getInstance()?.run {
                    // The callback holds this activity so it can put the QR code into iv_code when
                    // the response arrives.
                    val callback = ShareUrlCallback("GetShareUrl", activity, NewServiceModel::class.java, activity, this@ShareImageActivity, params)
                    requestKeyed(it, "Index/GetShareUrl", callback)
                }
            }
        }
    }

    /**
     * Fades the whole background layout: 0.5 while the share popup is shown, 1 after it is
     * dismissed.
     */
    internal fun setBackgroundAlpha(alpha: Float) {
        findViewById<ConstraintLayout>(ViewIds.cl_bg).alpha = alpha
    }

    /**
     * The platform argument is a ShareSDK platform name, such as Wechat.NAME or
     * WechatMoments.NAME.
     */
    internal fun shareImageToPlatform(platform: String) {
        val view = findViewById<ConstraintLayout>(ViewIds.cl_bg)
        // Enabling and building the cache renders cl_bg as it currently looks, QR code included,
        // into the bitmap that is compressed below.
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        val bitmap = view.drawingCache

        val contentResolver = getAttachedActivity()?.contentResolver
        // The empty row gives a URI to write into; if the insert yields null, nothing is shared
        // and no toast appears.
        contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())?.let { uri ->
            getAttachedActivity()?.contentResolver?.openOutputStream(uri).use { output ->
                val isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output)
                // The JPEG is written at quality 90, and sharing starts only when compress reports
                // success.
                if (isSuccess) {
                    Platform.ShareParams().apply {
                        shareType = Platform.SHARE_IMAGE
                        // ShareSDK is given a file path, so the URI is looked up through
                        // getImagePath, which yields null if that lookup fails.
                        imagePath = getImagePath(getAttachedActivity()!!, uri)
                        val shareSDKPlatform = ShareSDK.getPlatform(platform)
                        // Each outcome (complete, error or cancel) only shows a toast.
                        shareSDKPlatform.platformActionListener = object : PlatformActionListener {
                            override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
                                (ToastUtil.Companion).showShortToast(getAttachedActivity(), "分享成功")
                            }

                            override fun onError(platform: Platform, i: Int, throwable: Throwable) {
                                (ToastUtil.Companion).showShortToast(getAttachedActivity(), "分享失败")
                            }

                            override fun onCancel(platform: Platform, i: Int) {
                                (ToastUtil.Companion).showShortToast(getAttachedActivity(), "分享取消")
                            }

                        }
                        // This passes the ShareParams object being configured in this apply block.
                        shareSDKPlatform.share(this)
                    }
                }
            }

        }

    }

    /**
     * Uses the same capture and insert steps as sharing, but only reports the outcome to the user.
     */
    internal fun saveImageToGallery() {
        val view = findViewById<ConstraintLayout>(ViewIds.cl_bg)
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        val bitmap = view.drawingCache

        // If the insert yields no URI, the elvis branch after this block shows the failure toast
        // instead.
        getAttachedActivity()?.contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())?.let { uri ->
            getAttachedActivity()?.contentResolver?.openOutputStream(uri).use { output ->
                val isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output)

                if (isSuccess) {
                    (ToastUtil.Companion).showShortToast(getAttachedActivity(), "保存成功！")
                } else {
                    (ToastUtil.Companion).showShortToast(getAttachedActivity(), "保存失败！")
                }
            }
        } ?: (ToastUtil.Companion).showShortToast(getAttachedActivity(), "保存失败！")

    }

    /**
     * Sets the title bar texts, wires the back and share buttons, and starts the QR code request
     * as soon as the view is set up.
     */
    override fun initView() {
        findViewById<TextView>(ViewIds.tv_title).text = "分享好友"
        findViewById<TextView>(ViewIds.tv_right).text = "分享"
        findViewById<TextView>(ViewIds.tv_right).visibility = View.VISIBLE
        findViewById<View>(ViewIds.iv_back).setOnClickListener(this)
        findViewById<View>(ViewIds.tv_right).setOnClickListener(this)
        requestShareUrl()
    }

    override fun getLayoutId() = R.layout.activity_share_image

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }

            R.id.tv_right -> {
                // When requestStoragePermission returns false no popup is shown, because both
                // sharing and saving write to external storage.
                if (!(PermissionUtil.Companion).requestStoragePermission(getAttachedActivity())) {
                    return
                }
                // A new popup is built on every tap, and each option listener receives it so it
                // can dismiss it after acting.
                val pop = PopupWindow().apply {
                    contentView = layoutInflater.inflate(R.layout.pop_share, null)
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                    isFocusable = true
                    (contentView.findViewById<View>(R.id.tv_wechat) as TextView).setOnClickListener(
                        WechatShareListener(this, this@ShareImageActivity)
                    )
                    (contentView.findViewById<View>(R.id.tv_wechat_friend) as TextView).setOnClickListener(
                        WechatMomentsShareListener(this, this@ShareImageActivity)
                    )
                    (contentView.findViewById<View>(R.id.tv_save) as TextView).setOnClickListener(
                        SaveImageListener(this, this@ShareImageActivity)
                    )
                }
                setBackgroundAlpha(0.5f)
                // The popup is anchored to cl_bg at the bottom, centered horizontally, with no
                // offset.
                pop.showAtLocation(
                    findViewById<ConstraintLayout>(ViewIds.cl_bg),
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0
                )
                // Restores full opacity however the popup closes, including when an option
                // listener dismisses it.
                pop.setOnDismissListener {
                    setBackgroundAlpha(1f)
                }
            }
        }
    }

    // Resolves the file path behind a content URI through its data column
    fun getImagePath(context: Context, imageUri: Uri?): String? {
        var path: String? = null
        var cursor: Cursor? = null
        try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            // Only the DATA column is requested; a null URI throws here and is caught, so the
            // method returns null.
            cursor = context.contentResolver.query(imageUri!!, proj, null, null, null)
            val column_index = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            // The path is read from the first row only.
            cursor.moveToFirst()
            path = cursor.getString(column_index)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The cursor is closed on both the success and the failure path.
            cursor?.close()
        }
        return path
    }
}
