/*
 * Checks the mapping of Adyen refusal codes to error constants, how processAdyenResult turns a
 * result Intent into its success or error callback, and the display helpers for stored payment
 * methods. result() builds an Intent with a single extra and returns what the callbacks recorded.
 * The last test also covers makeStoredModel turning stored methods into Adyen's card or generic
 * models.
 */
package pm.spin.spin_payments

import android.content.Intent
import com.adyen.checkout.components.model.paymentmethods.StoredPaymentMethod
import com.adyen.checkout.dropin.ui.paymentmethods.GenericStoredModel
import com.adyen.checkout.dropin.ui.paymentmethods.StoredCardModel
import com.meltalor.adyen.ui.stored.makeStoredModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pm.spin.spin_payments.data.api.model.PaymentsItem

@RunWith(RobolectricTestRunner::class)
class PaymentUtilTest {
    /**
     * Returns "success", or "code: message" from the error callback, or an empty string if neither
     * callback runs.
     */
    private fun result(extra: String, value: String?): String {
        var outcome = ""
        PaymentUtil.processAdyenResult(Intent().putExtra(extra, value), { outcome = "success" }, { code, message -> outcome = "$code: $message" })
        return outcome
    }

    @Test
    fun `refusal codes map to their errors, shared and unknown codes included`() {
        // 14, 20 and 31 share the fraud error and 34 and 35 share the no-account error. 1, 39 and
        // the zero-padded 017 all fall to ERROR_UNKNOWN.
        val codes = listOf("0", "2", "6", "12", "14", "20", "24", "31", "34", "35", "38", "1", "017", "39")
        assertEquals(listOf(ERROR_GENERAL, ERROR_TRANSACTION_REFUSED, ERROR_EXPIRED_CARD, ERROR_NO_ENOUGH_BALANCE, ERROR_FRAUD_DETECTED,
            ERROR_FRAUD_DETECTED, ERROR_CVC_DECLINED, ERROR_FRAUD_DETECTED, ERROR_NO_ACCT_ATTACHED_CARD, ERROR_NO_ACCT_ATTACHED_CARD,
            ERROR_AUTH_REQUIRED, ERROR_UNKNOWN, ERROR_UNKNOWN, ERROR_UNKNOWN), codes.map { PaymentUtil.getAdyenPaymentErrorFromNumberCode(it) })
    }

    @Test
    fun `an Adyen result becomes success or the error with its message`() {
        // Wraps an inner result object in a SUCCESS envelope.
        val message = { m: String -> """{"resultType":"SUCCESS","message":$m}""" }
        // Both Authorised and Pending count as success.
        assertEquals("success", result("add_payment", message("""{"resultCode":"Authorised"}""")))
        assertEquals("success", result("add_payment", message("""{"resultCode":"Pending"}""")))
        // A refusal with reason code 24 gives the CVC error, with refusalReason as its message.
        assertEquals("ERROR_CVC_DECLINED: CVC Declined",
            result("add_payment", message("""{"resultCode":"Refused","refusalReasonCode":"24","refusalReason":"CVC Declined"}""")))
        // A refusal without a reason code is reported as a parsing error with "Unknown error".
        assertEquals("$ERROR_PARSING_JSON_RESPONSE: Unknown error", result("add_payment", message("""{"resultCode":"Refused"}""")))
        assertEquals("$ERROR_CANCELLED: Transaction Cancelled", result("add_payment", message("""{"resultCode":"Cancelled"}""")))
        // An ERROR result passes its own numeric code and message through.
        assertEquals("402: no funds", result("add_payment", """{"resultType":"ERROR","code":402,"message":"no funds"}"""))
        assertEquals("$ERROR_VALIDATION: bad card", result("add_payment", """{"resultType":"ERROR_VALIDATION","message":"bad card"}"""))
        // The add_payment_error extra gives ERROR_UNKNOWN with the extra's text.
        assertEquals("$ERROR_UNKNOWN: drop-in failed", result("add_payment_error", "drop-in failed"))
        // An empty result gives ERROR_UNKNOWN, while text that is not JSON gives the parsing
        // error.
        assertEquals("$ERROR_UNKNOWN: Unknown error", result("add_payment", ""))
        assertEquals("$ERROR_PARSING_JSON_RESPONSE: Unknown error", result("add_payment", "Authorised"))
    }

    @Test
    fun `stored methods, their status, brand art and Adyen's stored models`() {
        val item = { status: String? -> PaymentsItem(false, 3, 2030, "1111", status, "card-1", "Visa", 0, null) }
        // A null status has no label, pending gets its own label, and expired shows as invalid;
        // pending and expired both count as invalid or pending.
        assertEquals(listOf(null, R.string.pending, R.string.invalid), listOf(null, "pending", "expired").map { item(it).statusString })
        assertEquals(listOf(false, true, true), listOf(null, "pending", "expired").map { item(it).isInvalidOrPending })
        // The brand lookup is case-sensitive: "Paypal" gets the PayPal art, while "PayPal" falls
        // to the generic card icon.
        assertEquals(listOf(R.drawable.ic_visa, R.drawable.ic_mastercard, R.drawable.ic_paypal, R.drawable.ic_google_pay, R.drawable.ic_credit_card),
            listOf("Visa", "MasterCard", "Paypal", "Google Pay", "PayPal").map { PaymentUtil.getPaymentImage(it) })
        // A stored method of type scheme becomes a StoredCardModel whose imageId is the brand.
        val card = makeStoredModel(StoredPaymentMethod().apply { type = "scheme"; id = "s1"; brand = "visa"; lastFour = "1111"; expiryMonth = "03"; expiryYear = "2030" })
        assertEquals(listOf("s1", "visa", "1111", "03", "2030"), (card as StoredCardModel).let { listOf(it.id, it.imageId, it.lastFour, it.expiryMonth, it.expiryYear) })
        // Any other type becomes a GenericStoredModel whose imageId is the type.
        val other = makeStoredModel(StoredPaymentMethod().apply { type = "paypal"; id = "p1"; name = "PayPal" }) as GenericStoredModel
        assertEquals(listOf("p1", "paypal", "PayPal"), listOf(other.id, other.imageId, other.name))
    }
}
