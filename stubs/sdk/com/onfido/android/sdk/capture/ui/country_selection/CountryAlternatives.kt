/* Stand-in for the Onfido capture SDK (not served): whether the flow asks for the document's country. */
package com.onfido.android.sdk.capture.ui.country_selection

enum class CountryAlternatives { NO_COUNTRY }
