package com.example.sanqing.util;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

/**
 * Glide图片加载器
 */
public final class GlideImageLoader implements com.lzy.imagepicker.l.a_2 {
    @Override
    public void g(Activity activity, String path, ImageView imageView, int width, int height) {
        if (activity == null) {
            c.m.b.h.i();
            throw null;
        }
        com.bumptech.glide.i request = (com.bumptech.glide.i) com.bumptech.glide.b_2.t(activity)
                .p(Uri.fromFile(new File(path))).e(com.bumptech.glide.load.p.j.a);
        if (imageView == null) {
            c.m.b.h.i();
            throw null;
        }
        request.p0(imageView);
    }

    @Override
    public void i(Activity activity, String path, ImageView imageView, int width, int height) {
        throw new c.e("An operation is not implemented: " + "Not yet implemented");
    }
}
