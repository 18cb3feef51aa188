/*
 * Moshi adapter that maps BrataviaColor-annotated color ints to and from hex strings; an
 * unparseable string logs an error and becomes null.
 */
package com.bratavia.berbixverify.adapters

import android.graphics.Color
import android.util.Log
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class BrataviaColorAdapter {

  @ToJson
  fun toJson(@BrataviaColor rgb: Int?): String = "#%06x".format(rgb)

  @FromJson
  @BrataviaColor
  fun fromJson(rgb: String): Int? {
    return try {
      // Length 4 means '#' plus three digits, so shorthand such as #abc is expanded to #aabbcc.
      val colorString = if (rgb.length == 4) {
        "#${rgb[1]}${rgb[1]}${rgb[2]}${rgb[2]}${rgb[3]}${rgb[3]}"
      } else {
        rgb
      }
      Color.parseColor(colorString)
    } catch (e: Exception) {
      Log.e("BrataviaColorAdapter", "Invalid Color Returned", e)
      null
    }
  }
}
