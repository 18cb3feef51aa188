/*
 * Builds a vector drawable from an Icon's drawable resource and logs icons that have none.
 */
package com.bratavia.berbixverify.util

import android.content.res.Resources
import android.util.Log
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.bratavia.berbixverify.datatypes.Icon

internal abstract class IconUtil private constructor() {

    companion object {

        fun createVectorIcon(resources: Resources, icon: Icon?): VectorDrawableCompat? {
            // A null icon returns null without logging; an icon without a drawable logs an error
            // and returns null.
            return if (icon?.drawable != null) {
                VectorDrawableCompat.create(resources, icon.drawable, null)
            } else {
                icon?.let { Log.e("IconUtil", "UNKNOWN DRAWABLE $it") }
                null
            }
        }
    }
}
