/*
 * Wraps Glide calls that load avatars and general images into ImageViews. The head-image loaders
 * fall back to R.mipmap.mine_head when the url is empty, skip disk caching and apply two
 * transforms in opposite orders. loadImage instead uses isActivityDestroyed so it loads only into
 * a live Activity.
 */
package com.example.sanqing.util

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.example.sanqing.R
import com.example.sanqing.viewone.CircleCrop

class ImageLoader {

    companion object{

        /**
         * A null activity counts as destroyed, so the result of a failed cast can be passed
         * straight in.
         */
        fun isActivityDestroyed(activity: Activity?): Boolean {
            return activity == null || activity.isFinishing || activity.isDestroyed
        }

        fun loadCircleHeadImage(
            context : Context?,
            url : String?,
            imageView : ImageView?
        ){
            if (context != null) {
                // Transforms run in the order given: CenterCrop first, then CircleCrop on the
                // cropped bitmap. A null imageView throws here once context is non-null.
                Glide.with(context)
                    .load(if (StringUtils.isEmpty(url)) R.mipmap.mine_head else url)
                    .placeholder(R.mipmap.mine_head)
                    .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), CircleCrop())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView!!)
            }
        }

        /**
         * 加载头像，设置url和ImageView，先设置磁盘缓存再依次应用两个变换
         */
        fun loadCropHeadImage(
            context : Context?,
            url : String?,
            imageView : ImageView?
        ) {
            if (context != null) {
                // Here CircleCrop runs before CenterCrop, the reverse of loadCircleHeadImage.
                Glide.with(context)
                    .load(if (StringUtils.isEmpty(url)) R.mipmap.mine_head else url)
                    .placeholder(R.mipmap.mine_head)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(CircleCrop(), com.bumptech.glide.load.resource.bitmap.CenterCrop())
                    .into(imageView!!)
            }
        }

        fun loadImage(
            context: Context?,
            url: String?,
            imageView: ImageView?
        ) {
            // Any context that is not an Activity, such as an application context, loads nothing.
            // Glide.with on a destroyed Activity would throw, which is why the check comes first.
            val activity = context as? Activity
            if (activity != null && !isActivityDestroyed(activity)) {
                Glide.with(activity)
                    .load(url)
                    .placeholder(R.mipmap.no_img)
                    .into(imageView!!)
            }
        }

    }
}
