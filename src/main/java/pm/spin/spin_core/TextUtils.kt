package pm.spin.spin_core

import java.text.NumberFormat
import java.time.LocalDateTime
import java.util.Currency
import java.util.Locale

object TextUtils {
    /** An amount in the currency's major unit (12.5 is twelve and a half), with the currency's symbol. */
    fun formatMoney(currencyCode: String, amount: Number): String =
        NumberFormat.getCurrencyInstance(Locale.US).apply {
            currency = Currency.getInstance(currencyCode.uppercase(Locale.ROOT))
        }.format(amount.toDouble())
}

/** The same date at midnight plus [seconds]. */
fun LocalDateTime.fromSecondsSinceMidnight(seconds: Int): LocalDateTime =
    toLocalDate().atStartOfDay().plusSeconds(seconds.toLong())
