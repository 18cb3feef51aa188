package com.bratavia.berbixverify.util

import java.util.Locale

internal object LocaleUtil {
    /** BCP 47 tag for the Accept-Language header, e.g. "en-US" */
    fun getLanguageTag(locale: Locale): String = locale.toLanguageTag()
}
