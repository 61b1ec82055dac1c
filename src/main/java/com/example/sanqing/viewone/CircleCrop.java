/*
 * Glide bitmap transformation that turns any input bitmap into a circular image. The transform
 * override hands the bitmap to the nested Companion. The Companion cuts out the centred square,
 * takes a square ARGB_8888 bitmap from Glide's pool (or allocates one) and paints the square into
 * it as an anti-aliased circle through a clamped shader. The requested output width and height
 * play no part.
 */
package com.example.sanqing.viewone;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public final class CircleCrop extends BitmapTransformation {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        // Crops the centred square of the bitmap and draws it as a circle into a pooled bitmap.
        private final Bitmap circleCrop(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap bitmap) {
            if (bitmap == null) {
                return null;
            }
            int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // The crop is centred on the longer side. For example, 400x300 gives min 300, x offset
            // (400-300)/2 = 50 and y offset 0, so the middle 300x300 region is kept.
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - min) / 2, (bitmap.getHeight() - min) / 2, min, min);
            // A pooled bitmap is tried first to avoid an allocation; a fresh bitmap of the same
            // size and config is the fallback.
            Bitmap result = pool.get(min, min, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
            }
            if (result == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            Shader.TileMode tileMode = Shader.TileMode.CLAMP;
            // The shader is sampled in canvas coordinates, and the square starts at the origin, so
            // each circle pixel shows the matching square pixel. CLAMP only matters outside the
            // bitmap, which the circle never reaches.
            paint.setShader(new BitmapShader(square, tileMode, tileMode));
            paint.setAntiAlias(true);
            // For min 300, the radius is 150 and the circle centre is (150,150), so the circle
            // touches all four edges. Corner pixels outside it are not drawn.
            float radius = min / 2.0F;
            canvas.drawCircle(radius, radius, radius, paint);
            return result;
        }

        /**
         * Static bridge taking the Companion explicitly, so the outer class can reach the private
         * circleCrop.
         */
        public static final Bitmap transform(Companion companion, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap bitmap) {
            return companion.circleCrop(pool, bitmap);
        }
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        Intrinsics.checkNotNullParameter(messageDigest, "messageDigest");
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        Intrinsics.checkNotNullParameter(pool, "pool");
        Intrinsics.checkNotNullParameter(bitmap, "toTransform");
        // outWidth and outHeight are ignored: the result is always square, sized by the input's
        // shorter side.
        Bitmap transform = Companion.transform(companion, pool, bitmap);
        if (transform != null) {
            return transform;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
