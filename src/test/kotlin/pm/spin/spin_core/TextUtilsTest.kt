/*
 * Checks that TextUtils.formatMoney takes the currency code in any letter case, whole or
 * fractional amounts, and puts a minus sign before the symbol.
 */
package pm.spin.spin_core

import org.junit.Assert.assertEquals
import org.junit.Test

class TextUtilsTest {
    @Test
    fun `amounts are shown in their currency, with its symbol and decimals`() {
        assertEquals(
            listOf("$12.50", "€3.00", "CA$0.99", "-$1.25"),
            listOf(
                TextUtils.formatMoney("usd", 12.5), TextUtils.formatMoney("EUR", 3), TextUtils.formatMoney("CAD", 0.99),
                TextUtils.formatMoney("USD", -1.25)
            )
        )
    }
}
