/* Stand-in for the Onfido capture SDK (not served): the steps of a capture flow. */
package com.onfido.android.sdk.capture.ui.options

import com.onfido.android.sdk.capture.DocumentType
import com.onfido.android.sdk.capture.ui.country_selection.CountryAlternatives

open class FlowStep {
    companion object {
        @JvmField
        val CAPTURE_FACE = FlowStep()
    }
}

class CaptureScreenStep(val documentType: DocumentType, val countryAlternatives: CountryAlternatives) : FlowStep()
