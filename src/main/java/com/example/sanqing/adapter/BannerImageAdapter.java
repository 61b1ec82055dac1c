/*
 * Feeds a banner widget with image pages built from a list of strings. onCreateHolder makes a
 * full-size, center-cropped, round-cornered ImageView for each page, the nested holder keeps that
 * view typed as an ImageView, and onBindView has Glide load the page's string into it.
 */
package com.example.sanqing.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BannerImageAdapter extends BannerAdapter<String, BannerImageAdapter.BannerImageHolder> {

    public static final class BannerImageHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public final ImageView getImageView() {
            return this.imageView;
        }

        public BannerImageHolder(View view) {
            super(view);
            // The cast holds because onCreateHolder always passes an ImageView as the item view.
            this.imageView = (ImageView) view;
        }
    }

    public BannerImageAdapter(List<String> list) {
        super(list);
    }

    @Override
    public void onBindView(BannerImageHolder holder, String data, int position, int size) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(data, "data");
        // Loading into the same view replaces any Glide request still pending from an earlier bind
        // of a recycled page.
        Glide.with(holder.itemView).load(data).into(holder.getImageView());
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup viewGroup, int i) {
        if (viewGroup == null) {
            Intrinsics.throwNpe();
        }
        ImageView imageView = new ImageView(viewGroup.getContext());
        // -1 is MATCH_PARENT for width and height, so each image fills its banner page.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        BannerUtils.setBannerRound(imageView, 20.0f);
        return new BannerImageHolder(imageView);
    }
}
