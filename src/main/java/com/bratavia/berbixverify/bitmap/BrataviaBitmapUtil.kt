package com.bratavia.berbixverify.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import com.google.android.gms.common.images.Size
import java.io.ByteArrayOutputStream
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Bitmap helpers for camera frames, photos and the images cut from them.
 */
object BrataviaBitmapUtil {
    private const val JPEG_QUALITY = 90

    /** Rotates clockwise by the given degrees; 0 returns the bitmap itself */
    fun rotateImage(bitmap: Bitmap, degrees: Int): Bitmap {
        if (degrees % 360 == 0) return bitmap
        val matrix = Matrix()
        matrix.postRotate(degrees.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** Decodes a JPEG/PNG, sampled down so it is not much larger than reqWidth x reqHeight */
    fun decodeSampledBitmapFromByteArray(data: ByteArray, reqWidth: Int, reqHeight: Int): Bitmap {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(data, 0, data.size, options)
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeByteArray(data, 0, data.size, options)
    }

    /** The largest power of two that keeps both sides at or above the requested ones */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /** Turns an NV21 preview frame of the given size into an upright bitmap */
    fun fixOrientation(imageData: ByteArray, size: Size?, rotation: Int): Bitmap {
        val frameSize = size!!
        val yuvImage = YuvImage(imageData, ImageFormat.NV21, frameSize.width, frameSize.height, null)
        val out = ByteArrayOutputStream()
        yuvImage.compressToJpeg(Rect(0, 0, frameSize.width, frameSize.height), JPEG_QUALITY, out)
        val bytes = out.toByteArray()
        return rotateImage(BitmapFactory.decodeByteArray(bytes, 0, bytes.size), rotation)
    }

    /**
     * Cuts the capture window out of a photo: the centred part of width/height `ratio` as wide as
     * the part of the photo the preview showed (previewRatio is the preview's short side over its
     * long side), then scaled down to at most `pixels` pixels (0: no scaling).
     */
    fun cropBitmap(bitmap: Bitmap, ratio: Double, previewRatio: Double? = null, pixels: Int = 0): Bitmap {
        var width = bitmap.width.toDouble()
        var height = bitmap.height.toDouble()
        if (previewRatio != null && previewRatio > 0) {
            // the preview's width over height in the photo's orientation
            val shown = if (width > height) 1 / previewRatio else previewRatio
            if (width / height > shown) width = height * shown else height = width / shown
        }
        if (ratio > 0) {
            if (width / height > ratio) width = height * ratio else height = width / ratio
        }
        val cropWidth = width.roundToInt().coerceIn(1, bitmap.width)
        val cropHeight = height.roundToInt().coerceIn(1, bitmap.height)
        val cropped = Bitmap.createBitmap(bitmap, (bitmap.width - cropWidth) / 2,
            (bitmap.height - cropHeight) / 2, cropWidth, cropHeight)
        return if (pixels > 0) scaleImage(cropped, pixels.toLong()) else cropped
    }

    /**
     * Cuts a detected box (in an image of width x height) out of the bitmap, scaled down to at
     * most `pixels` pixels; quantize turns it into black and white.
     */
    fun cropDetected(bitmap: Bitmap, box: Rect, width: Int, height: Int, pixels: Int, quantize: Boolean): Bitmap {
        val scaleX = bitmap.width.toDouble() / width
        val scaleY = bitmap.height.toDouble() / height
        val left = (box.left * scaleX).toInt().coerceIn(0, bitmap.width - 1)
        val top = (box.top * scaleY).toInt().coerceIn(0, bitmap.height - 1)
        val right = (box.right * scaleX).toInt().coerceIn(left + 1, bitmap.width)
        val bottom = (box.bottom * scaleY).toInt().coerceIn(top + 1, bitmap.height)
        val cropped = scaleImage(Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top), pixels.toLong())
        return if (quantize) quantize(cropped) else cropped
    }

    /** Scales down, keeping the aspect ratio, to at most `pixels` pixels; smaller images are kept */
    fun scaleImage(bitmap: Bitmap, pixels: Long): Bitmap {
        val current = bitmap.width.toLong() * bitmap.height
        if (pixels <= 0 || current <= pixels) return bitmap
        val scale = sqrt(pixels.toDouble() / current)
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1),
            (bitmap.height * scale).toInt().coerceAtLeast(1), true)
    }

    fun saveToJpgBytes(context: Context, bitmap: Bitmap): ByteArray = compress(bitmap, Bitmap.CompressFormat.JPEG)

    fun saveToPngBytes(context: Context, bitmap: Bitmap): ByteArray = compress(bitmap, Bitmap.CompressFormat.PNG)

    private fun compress(bitmap: Bitmap, format: Bitmap.CompressFormat): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(format, JPEG_QUALITY, out)
        return out.toByteArray()
    }

    private fun quantize(bitmap: Bitmap): Bitmap {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        for (i in pixels.indices) {
            val p = pixels[i]
            val luma = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000
            pixels[i] = if (luma < 128) Color.BLACK else Color.WHITE
        }
        val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        result.setPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return result
    }
}
