package com.bratavia.berbixverify.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.text.ParseException
import java.util.Date

internal class BrataviaDateAdapter {

  @ToJson
  fun toJson(@BrataviaDate date: Date?): String? = date?.toString()

  @FromJson
  @BrataviaDate
  @Throws(ParseException::class)
  fun fromJson(dateString: String): Date? {
    // Dates in year 0001 are treated as absent
    if (dateString.startsWith("0001")) {
      return null
    }
    // Any other unparseable string throws ParseException rather than returning null.
    return dateFormat.parse(dateString)
  }

}
