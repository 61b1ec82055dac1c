/*
 * Draws text as a QR code bitmap with ZXing. It returns null for empty text or a WriterException,
 * and only WriterException is caught.
 */
package com.example.sanqing.util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

/**
 * 二维码生成（ZXing）
 */
class QrCodeGenerator private constructor() {

    /**
     * 把 content（如分享链接）画成 width × height 的黑白二维码；hints 为 null 时用 ZXing 的默认设置。
     * 内容为空或编码失败时返回 null。
     */
    fun generateQrCode(content: String?, width: Int, height: Int, hints: Map<EncodeHintType, *>?): Bitmap? {
        if (content.isNullOrEmpty()) return null
        return try {
            val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
            // 内容太长时矩阵会比要求的大，按矩阵实际尺寸出图
            val w = matrix.width
            val h = matrix.height
            val pixels = IntArray(w * h)
            for (y in 0 until h) {
                for (x in 0 until w) {
                    // Pixels are stored row by row, so (x, y) sits at y × w + x, the layout
                    // createBitmap expects.
                    pixels[y * w + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
        } catch (e: WriterException) {
            null
        }
    }

    companion object {
        @JvmField
        val shared = QrCodeGenerator()
    }
}
