package com.bratavia.berbixverify.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class BrataviaDateAdapter {

  // RFC 3339, as the server sends dates (its zero date is 0001-01-01T00:00:00Z)
  private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)

  @ToJson
  fun toJson(@BrataviaDate date: Date?): String? = date?.let { dateFormat.format(it) }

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
