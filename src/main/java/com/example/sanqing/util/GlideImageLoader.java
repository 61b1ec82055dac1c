/*
 * Adapts Glide to the image picker's loader interface: displayImage loads a local file path into
 * an ImageView with every disk cache strategy enabled.
 */
package com.example.sanqing.util;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

/**
 * Glide图片加载器
 */
public final class GlideImageLoader implements com.lzy.imagepicker.loader.ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        if (activity == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
        }
        // The path is wrapped as a file Uri; width and height are not used, so Glide sizes the
        // image from the target view.
        com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(activity)
                .load(Uri.fromFile(new File(path))).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        // A null image view throws only after the request has been built.
        if (imageView == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
        }
        request.into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        throw new kotlin.NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }
}
