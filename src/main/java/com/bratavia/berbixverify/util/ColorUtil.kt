/*
 * Resolves UI colors from an optional V1Theme, falling back to bundled color resources, and picks
 * black or white text for a given background color.
 */
package com.bratavia.berbixverify.util

import android.content.res.Resources
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import com.bratavia.berbixverify.R
import com.bratavia.berbixverify.datatypes.V1Theme

internal abstract class ColorUtil private constructor() {

    companion object {

        fun getPrimaryColor(theme: V1Theme?, resources: Resources): Int {
            return theme?.colors?.primary ?:
                ResourcesCompat.getColor(resources, R.color.v1_color_primary, null)
        }

        /**
         * Link and breadcrumb colors fall back to the primary color, which in turn falls back to
         * the resource, so a null theme gives v1_color_primary.
         */
        fun getLinkColor(theme: V1Theme?, resources: Resources): Int {
            return theme?.colors?.link ?: getPrimaryColor(theme, resources)
        }

        fun getBreadcrumbColor(theme: V1Theme?, resources: Resources): Int {
            return theme?.colors?.breadcrumb ?: getPrimaryColor(theme, resources)
        }

        fun getSecondaryColor(theme: V1Theme?, resources: Resources): Int {
            return theme?.colors?.secondary ?:
                ResourcesCompat.getColor(resources, R.color.v1_color_secondary, null)
        }

        fun getReadableColor(inputColor: Int): Int {
            // light backgrounds get black text, dark ones white
            val whiteBg = ColorUtils.calculateLuminance(inputColor) > 0.5
            return if (whiteBg) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
        }
    }
}
