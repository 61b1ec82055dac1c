/*
 * Reads an image file, shrinks it to fit a box while keeping its aspect ratio, compresses it to
 * JPEG at quality 80 and returns the bytes as single-line Base64. The image is read twice: once
 * for its size only, then decoded at a power-of-two sample size before the exact scale is applied.
 */
package com.example.sanqing.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream

/**
 * 图片处理
 */
class ImageUtils private constructor() {

    /**
     * 读取图片文件，等比缩小到 maxWidth × maxHeight 以内（不放大），压成 JPEG 后转成 Base64
     * （不换行），头像上传时作为 u_headimgurl 的值。文件读不出图片时返回空串。
     */
    fun encodeImageFile(path: String?, maxWidth: Int, maxHeight: Int): String {
        if (path.isNullOrEmpty()) return ""
        // 先只读尺寸
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return ""

        // Worked example: a 4000×3000 image in an 800×800 box gives min(0.2, 0.267, 1) = 0.2. The
        // cap at 1 means a small image is never enlarged.
        val scale = minOf(maxWidth.toFloat() / bounds.outWidth, maxHeight.toFloat() / bounds.outHeight, 1f)
        // 按 2 的幂采样，采样后仍不小于目标尺寸，省内存
        var sample = 1
        // For scale 0.2, 1/2 and 1/4 are both at least 0.2 and 1/8 is not, so sample ends at 4 and
        // the decode is 1000×750.
        while (1f / (sample * 2) >= scale) {
            sample *= 2
        }
        val options = BitmapFactory.Options()
        options.inSampleSize = sample
        val decoded = BitmapFactory.decodeFile(path, options) ?: return ""

        // round(4000 × 0.2) = 800 and round(3000 × 0.2) = 600. maxOf keeps a very thin image from
        // reaching 0 pixels.
        val width = maxOf(1, Math.round(bounds.outWidth * scale))
        val height = maxOf(1, Math.round(bounds.outHeight * scale))
        val bitmap = if (decoded.width == width && decoded.height == height) decoded
        else Bitmap.createScaledBitmap(decoded, width, height, true)

        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
        // compress has already copied the pixels into out, so both bitmaps can be freed. When no
        // scaling took place, they are the same object and are recycled only once.
        if (bitmap !== decoded) {
            decoded.recycle()
        }
        bitmap.recycle()
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    companion object {
        @JvmField
        val shared = ImageUtils()
    }
}
