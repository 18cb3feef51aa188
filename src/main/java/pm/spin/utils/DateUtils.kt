/*
 * Formats timestamps into locale-dependent date, time and date-time strings, and turns a start/end
 * pair of second-based timestamps into a readable duration through PrettyTime. Each formatter
 * property builds a new SimpleDateFormat on every access, so no formatter state is shared between
 * calls. Parse and format failures are caught and give an empty string instead of propagating.
 */
package pm.spin.utils

import android.content.Context
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.format.DateTimeParseException
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.ocpsoft.prettytime.PrettyTime
import pm.spin.R

private const val PARSE_EXCEPTION_TAG = "DateUtils"

//SimpleDateFormat is mutable class. Create new instance to avoid side effects.
private val formatterDateTime
    get() = SimpleDateFormat(
        "MMM dd, yyyy, hh:mm:ss a", Locale.getDefault()
    )
private val formatterDate get() = SimpleDateFormat("MMM dd yyyy", Locale.getDefault())

private val formatterTime get() = SimpleDateFormat("hh:mm a", Locale.getDefault())

/**
 * @param timeInUtc - ISO-8601 instant string to be formatted, e.g. "2019-03-07T13:43:01.479Z"
 * @return string formatted with locale, or an empty string if it cannot be parsed
 * **/
fun getFormattedDateTime(timeInUtc: String): String {
    return try {
        // Instant.parse accepts only ISO-8601 instants that carry a zone designator such as Z; a
        // failure is logged through Logger and yields "".
        val date = Date.from(Instant.parse(timeInUtc))
        formatterDateTime.format(date)
    } catch (e: IllegalArgumentException) {
        Logger.e(PARSE_EXCEPTION_TAG, "$e")
        ""
    } catch (e: DateTimeParseException) {
        Logger.e(PARSE_EXCEPTION_TAG, "$e")
        ""
    }
}

fun getFormattedDateTime(timeInMillies: Long): String {
    return try {
        formatterDateTime.format(timeInMillies)
    } catch (e: IllegalArgumentException) {
        ""
    }
}

fun getFormattedDate(timeInMillies: Long): String {
    return try {
        formatterDate.format(timeInMillies)
    } catch (e: IllegalArgumentException) {
        ""
    }
}

fun getFormattedTime(timeInMillies: Long): String {
    return try {
        formatterTime.format(timeInMillies)
    } catch (e: IllegalArgumentException) {
        ""
    }
}

fun getTimeDiffFormatted(startedAt: Long, endedAt: Long, context: Context): String {
    // Inputs are in seconds and Date expects milliseconds, so 1700 becomes 1700000.
    val startTime = startedAt * 1000
    val endTime = endedAt * 1000
    val diff =
        PrettyTime(Date(startTime), Locale.getDefault()).formatDuration(Date(endTime))
    val diffInSeconds =
        TimeUnit.MILLISECONDS.toSeconds(endTime - startTime)
    val seconds = if (diffInSeconds != 0L) {
        context.getString(R.string.time_interval_a_few_seconds)
    } else {
        context.getString(R.string.time_interval_a_few_seconds).format(Locale.getDefault())
    }
    // When PrettyTime gives an empty duration, the a-few-seconds string is returned instead.
    return diff.ifEmpty { seconds }
}
