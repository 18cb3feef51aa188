/*
 * Moshi adapter that turns a colon-separated string into an ImageSource, and back again through
 * toString.
 */
package com.bratavia.berbixverify.adapters

import com.bratavia.berbixverify.datatypes.ImageSource
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class BrataviaImageSourceAdapter {

  @ToJson
  fun toJson(@BrataviaImageSource imageSource: ImageSource?): String? = imageSource?.toString()

  @FromJson
  @BrataviaImageSource
  fun fromJson(imageSourceString: String?): ImageSource? {
    val components = imageSourceString?.split(":") ?: listOf()
    // The string needs at least two parts: "x:y" gives idClass x and documentCountry y, and extra
    // parts are dropped. A null or colon-free string gives null.
    return if (components.size > 1) {
      ImageSource(
          idClass = components[0],
          documentCountry = components[1]
      )
    } else {
      null
    }
  }

}
