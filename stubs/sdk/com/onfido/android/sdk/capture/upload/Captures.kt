/* Stand-in for the Onfido capture SDK (not served): what a completed flow captured. */
package com.onfido.android.sdk.capture.upload

class Captures(val document: Document) {
    class Document(val front: Side?, val back: Side?)
    class Side(val id: String)
}
