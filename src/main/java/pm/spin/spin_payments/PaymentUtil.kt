/*
 * Turns payment data into UI and error results. It maps a payment type label to a drawable, maps
 * numeric refusal reason codes to the error constants, and decodes the result Intent of the
 * add-payment flow. processAdyenResult reads the Intent extras and, when an "add_payment" JSON
 * string is present, passes it to processAdyenResponse. That method reads resultType and, for
 * successes, the nested resultCode, then reports through onSuccess or onError. Error paths use the
 * constants from PaymentConstants, with ERROR_UNKNOWN as the fallback.
 */
package pm.spin.spin_payments

import android.content.Intent

import androidx.annotation.DrawableRes

import org.json.JSONException
import org.json.JSONObject

/**
 * The class holds no state. All behaviour sits in the companion object, so callers use
 * PaymentUtil.getPaymentImage(...) and the other functions without an instance.
 */
class PaymentUtil {
    /**
     * value is the label that getPaymentImage compares against. The match is exact and
     * case-sensitive, so "Visa" selects ic_visa but "VISA" does not.
     */
    enum class PaymentType(val value: String) {
        VISA("Visa"),
        AMEX("American Express"),
        MASTERCARD("MasterCard"),
        PAYPAL("Paypal"),
        GOOGLE_PAY("Google Pay"),
        APPLE_PAY("Apple Pay"),
    }

    companion object {
        /**
         * The raw string is compared with each enum value, not the enum name. Any label not listed
         * falls through to the generic ic_credit_card drawable.
         */
        @DrawableRes
        fun getPaymentImage(paymentType: String): Int {
            return when (paymentType) {
                PaymentType.VISA.value -> R.drawable.ic_visa
                PaymentType.AMEX.value -> R.drawable.ic_american_express
                PaymentType.MASTERCARD.value -> R.drawable.ic_mastercard
                PaymentType.PAYPAL.value -> R.drawable.ic_paypal
                PaymentType.GOOGLE_PAY.value -> R.drawable.ic_google_pay
                PaymentType.APPLE_PAY.value -> R.drawable.ic_apple_pay
                else -> R.drawable.ic_credit_card
            }
        }


        /** Maps numeric Adyen refusal reason codes to the payment error constants.
         *
         * @param code a string codeType like "17"
         * @return the error constant for the code, or [ERROR_UNKNOWN]
         */
        fun getAdyenPaymentErrorFromNumberCode(code: String): String {
            // This is an exact string match, and several codes share one constant. For example,
            // "15" and "16" both give ERROR_CANCELLED, and "14", "20" and "31" all give
            // ERROR_FRAUD_DETECTED. Any unlisted code, such as "1", "13" or " 17" with a leading
            // space, yields ERROR_UNKNOWN.
            return when (code) {
                "0" -> ERROR_GENERAL
                "2" -> ERROR_TRANSACTION_REFUSED
                "3" -> ERROR_REFERRAL
                "4" -> ERROR_ACQUIRER
                "5" -> ERROR_BLOCKED_CARD
                "6" -> ERROR_EXPIRED_CARD
                "7" -> ERROR_INVALID_AMOUNT
                "8" -> ERROR_INVALID_CARD_NUMBER
                "9" -> ERROR_ISSUER_UNAVAILABLE
                "10" -> ERROR_BANK_NOT_SUPPORTED
                "11" -> ERROR_3D_SECURE_AUTH_FAILED
                "12" -> ERROR_NO_ENOUGH_BALANCE
                "14" -> ERROR_FRAUD_DETECTED
                "15", "16" -> ERROR_CANCELLED
                "17" -> ERROR_INVALID_PIN
                "18" -> ERROR_PIN_RETRY_EXCEEDED
                "19" -> ERROR_UNABLE_VALIDATE_PIN
                "20" -> ERROR_FRAUD_DETECTED
                "21" -> ERROR_SUBMISSION_ADYEN
                "23" -> ERROR_TRANSACTION_REFUSED
                "24" -> ERROR_CVC_DECLINED
                "25" -> ERROR_RESTRICTED_CARD
                "27" -> ERROR_DO_NOT_HONOR
                "28" -> ERROR_WITHDRAWAL_AMOUNT_EXCEEDED
                "29" -> ERROR_WITHDRAWAL_COUNT_EXCEEDED
                "31" -> ERROR_FRAUD_DETECTED
                "32" -> ERROR_AVS_DECLINED
                "33" -> ERROR_CARD_ONLINE_PIN
                "34" -> ERROR_NO_ACCT_ATTACHED_CARD
                "35" -> ERROR_NO_ACCT_ATTACHED_CARD
                "36" -> ERROR_MOBILE_PIN
                "37" -> ERROR_CONTACTLESS_FALLBACK
                "38" -> ERROR_AUTH_REQUIRED
                else -> ERROR_UNKNOWN
            }
        }

        /**
         * Process the payment result
         * @see [processAdyenResponse]
         */
        fun processAdyenResult(
            data: Intent?,
            onSuccess: () -> Unit,
            onError: (code: String, message: String) -> Unit) {
            // A null Intent reports ERROR_UNKNOWN and returns before any extra is read.
            if (data == null) {
                onError(ERROR_UNKNOWN, "Unknown error")
                return
            }

            when {
                // The error extra is checked first, so when both extras are present the error wins
                // and the payload is ignored. The error text becomes the message, while the code
                // stays ERROR_UNKNOWN.
                data.hasExtra("add_payment_error") -> {
                    val error = data.getStringExtra("add_payment_error")
                    if (error != null) {
                        onError(ERROR_UNKNOWN, error)
                    } else {
                        onError(ERROR_UNKNOWN, "Unknown error")
                    }

                }
                data.hasExtra("add_payment") -> {
                    // orEmpty turns a missing string value into "", so a null or empty payload
                    // takes the Unknown error path and never reaches the JSON parser.
                    val add = data.getStringExtra("add_payment").orEmpty()
                    if (add.isEmpty()) {
                        onError(ERROR_UNKNOWN, "Unknown error")
                        return
                    }
                    processAdyenResponse(add, onSuccess, onError)
                }
            }
        }

        /**
         * Process the Payment JsonObject
         * Errors are based on the refusalReason of the response.
         *
         * @param responseJson the response as a JSON string
         * Calls [onSuccess] if the transaction was approved, otherwise [onError]
         * with the error code and message
         */
        private fun processAdyenResponse(
            responseJson: String,
            onSuccess: () -> Unit,
            onError: (code: String, message: String) -> Unit) {

            try {
                // Malformed JSON or a missing key throws JSONException, caught below as
                // ERROR_PARSING_JSON_RESPONSE.
                val response = JSONObject(responseJson)
                // get(...).toString() accepts any JSON type, so a non-string resultType is
                // compared by its text form.
                val resultType = response.get("resultType").toString()

                when (resultType) {
                    "ERROR" -> {
                        // In this branch the server's own code is passed through unchanged rather
                        // than mapped to one of the constants.
                        val code = response.get("code").toString()
                        val message = response.get("message").toString()
                        onError(code, message)
                    }
                    "ERROR_VALIDATION" -> {
                        val message = response.get("message").toString()
                        onError(ERROR_VALIDATION, message)
                    }
                    "SUCCESS" -> {
                        // For SUCCESS the message must be a nested object, unlike the ERROR
                        // branches, where it is read as text. A plain string here throws and ends
                        // in the parse error path.
                        val message = response.getJSONObject("message")

                        // Only resultCode decides the outcome: Received, Authorised and Pending
                        // all count as success, even though the outer resultType was already
                        // SUCCESS.
                        when (message.getString("resultCode")) {
                            // Success
                            "Received",
                            "Authorised",
                            "Pending" -> onSuccess()
                            // Errors
                            "Cancelled" -> {
                                onError(ERROR_CANCELLED, "Transaction Cancelled")
                            }
                            "Refused",
                            "Error" -> {
                                // For example, a message with resultCode "Refused",
                                // refusalReasonCode "24" and refusalReason "CVC Declined" calls
                                // onError(ERROR_CVC_DECLINED, "CVC Declined").
                                val codeRefusalReason =
                                    message.getString("refusalReasonCode")
                                val error = getAdyenPaymentErrorFromNumberCode(codeRefusalReason)
                                val refusalReason = message.getString("refusalReason")
                                onError(error, refusalReason)
                            }
                            else -> {
                                onError(ERROR_UNKNOWN, "Unknown error")
                            }
                        }
                    }
                    else -> onError(ERROR_UNKNOWN, "Unknown error")
                }


            } catch (e: JSONException) {
                // The exception detail is dropped, so callers get only the parse error code and a
                // generic message.
                onError(ERROR_PARSING_JSON_RESPONSE, "Unknown error")
            }
        }
    }
}

private const val UNKNOWN_ERROR_MESSAGE: String = "Unknown error"
