/*
 * Picks a Capture for an action and turns a captured Bitmap into the encoded images that capture's
 * extractors ask for. findCapture matches a CaptureAction or PickFileAction to a capture by name.
 * extractPhotos then walks that capture's extractors, cropping, scaling and encoding the bitmap by
 * extractor type, and collects the results in a CapturedPhotos. aspectRatio supplies the crop
 * ratio for overlay extraction.
 */
package com.bratavia.berbixverify.util

import android.content.Context
import android.graphics.Bitmap
import com.bratavia.berbixverify.bitmap.BrataviaBitmapUtil
import com.bratavia.berbixverify.datatypes.Capture
import com.bratavia.berbixverify.datatypes.CaptureAction
import com.bratavia.berbixverify.datatypes.CapturedPhoto
import com.bratavia.berbixverify.datatypes.CapturedPhotos
import com.bratavia.berbixverify.datatypes.Extractor
import com.bratavia.berbixverify.datatypes.ExtractorType
import com.bratavia.berbixverify.datatypes.PickFileAction
import com.bratavia.berbixverify.types.CaptureMethod
import com.google.mlkit.vision.barcode.common.Barcode

internal abstract class CaptureUtil private constructor() {

    companion object {

        /**
         * Prefers the capture whose non-null name equals the action's capture; with no match it
         * falls back to the first capture, and it returns null only when the list is null or
         * empty.
         */
        fun findCapture(captureAction: CaptureAction, captures: List<Capture>?) : Capture? {
            return captures?.firstOrNull {
                it.name != null && it.name == captureAction.capture
            } ?: captures?.getOrNull(0)
        }

        /**
         * Same name-then-first fallback as the CaptureAction overload.
         */
        fun findCapture(pickFileAction: PickFileAction, captures: List<Capture>?) : Capture? {
            return captures?.firstOrNull {
                it.name != null && it.name == pickFileAction.capture
            } ?: captures?.getOrNull(0)
        }

        /**
         * Each extractor yields at most one photo, in list order; a null extractor list gives an
         * empty CapturedPhotos.
         */
        fun extractPhotos(context: Context,
            original: Bitmap,
            capture: Capture,
            scanPhoto: Bitmap? = null,
            barcode: Barcode? = null,
            captureMethod: CaptureMethod? = null,
            previewRatio: Double? = null): CapturedPhotos {

            val photos = mutableListOf<CapturedPhoto>()
            capture.extractors?.forEach {
                when (it.type) {
                    ExtractorType.OVERLAY -> {
                        // Overlay crops are made only for the overlay capture method; any other
                        // method, including null, adds nothing for this extractor.
                        if (captureMethod == CaptureMethod.BRATAVIA_OVERLAY) {
                            val cropped = BrataviaBitmapUtil.cropBitmap(original,
                                    aspectRatio(capture), previewRatio,
                                    it.pixels.toInt())
                            val data = BrataviaBitmapUtil.saveToJpgBytes(context, cropped)
                            photos += CapturedPhoto(it.name ?: "card.jpg", data, it, captureMethod = captureMethod, mimeType = it.format)
                        }
                    }
                    ExtractorType.SCANNER -> {
                        var data: ByteArray? = null
                        var mrz: String? = null
                        // Only a pdf417_scanner source with a detected barcode yields data; the
                        // crop uses the barcode's bounding box, sized against scanPhoto if given
                        // or else the original, and quantizes when transforms lists "quantize".
                        if ("pdf417_scanner" == it.source && barcode != null) {
                            val cropped = BrataviaBitmapUtil.cropDetected(scanPhoto ?: original,
                                barcode.boundingBox!!, scanPhoto?.width ?: original.width,
                                scanPhoto?.height ?: original.height, it.pixels.toInt(),
                                it.transforms?.contains("quantize") == true
                            )
                            // PNG only when format mentions png; anything else, including a null
                            // format, is saved as JPEG.
                            data = if (it.format?.contains("png") == true) {
                                BrataviaBitmapUtil.saveToPngBytes(context, cropped)
                            } else {
                                BrataviaBitmapUtil.saveToJpgBytes(context, cropped)
                            }
                            // The barcode's raw text travels with the image as extra.
                            mrz = barcode.rawValue
                        } else if ("document_scanner" == it.source) {
                            // document scanner output is not extracted
                        }
                        // Scanner extractors that produced no data, such as document_scanner or a
                        // missing barcode, add no photo.
                        data?.let { scannerData ->
                            photos += CapturedPhoto(photoFileName = it.name!!, photoByteArray = scannerData, extractor = it, extra = mrz, captureMethod = captureMethod, mimeType = it.format)
                        }
                    }
                    else -> {
                        // Any other extractor type gets the whole image scaled by pixels and saved
                        // as JPEG, named full.jpg when the extractor has no name.
                        val data = BrataviaBitmapUtil.saveToJpgBytes(context,
                            BrataviaBitmapUtil.scaleImage(original, it.pixels))
                        photos += CapturedPhoto(it.name ?: "full.jpg", data, it, captureMethod = captureMethod, mimeType = it.format)
                    }
                }
            }
            return CapturedPhotos(photos)
        }

        fun aspectRatio(capture: Capture): Double {
            // Uses the capture window's ratio, or 1.6 when the window or its ratio is absent.
            return capture.window?.ratio?.toDouble() ?: 1.6
        }

        /**
         * Returns the first extractor of the given type, or null when none matches or the list is
         * null.
         */
        fun findExtractor(capture: Capture, type: ExtractorType): Extractor? {
            return capture.extractors?.firstOrNull { ext ->
                ext.type == type
            }
        }
    }
}
