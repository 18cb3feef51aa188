package com.bratavia.berbixverify.fragments

import com.google.mlkit.vision.barcode.common.Barcode

/** Callbacks to receive responses to successful and failed barcode scans
 * using Google MLKit
 *
 */
interface BarcodeScannerCallback {
    /** On success of barcode scanning
     * @param barcodes returned barcodes from image
     */
    fun onSuccess(barcodes: List<Barcode>)

    /** On failure of barcode scanning
     * @param e error from barcode scanning
     */
    fun onFailure(e: Exception)
}
