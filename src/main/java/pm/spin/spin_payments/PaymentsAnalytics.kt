/*
 * Builds the JSONObject of properties sent with payment analytics events. It adds account fields
 * when an account is given, then the fixed source, the default and saved payment methods, and a
 * list of offered methods built from the PayPal and Google Pay flags. The EVENT_NAME constants are
 * declared alongside for callers.
 */
package pm.spin.spin_payments

import org.json.JSONObject

import pm.spin.spin_core.session.model.UserAccount

fun buildPaymentAnalyticsEventProperties(
        userAccount: UserAccount?,
        defaultPaymentMethod: String,
        paymentMethodList: List<String>,
        isPayPalAvailable: Boolean,
        isGooglePayAvailable: Boolean,
): JSONObject {
        val properties = JSONObject()

    // Without an account, the five account keys are left out. With an account, a null nested value
    // such as a missing balanceBreakdown also leaves its key out, because JSONObject.put with a
    // null value removes the key.
    if (userAccount != null) {
        properties.put("currency", userAccount.spinCurrency?.currency)
        properties.put("country", userAccount.country)
        properties.put("balance", userAccount.balance)
        properties.put("credits", userAccount.balanceBreakdown?.credits)
        properties.put("cash", userAccount.balanceBreakdown?.cash)
    }

    properties.put("source", SPIN_RIDER_APP_SOURCE)
    properties.put("defaultPaymentMethod", defaultPaymentMethod)
    properties.put("paymentMethods", paymentMethodList)
    properties.put(
            "paymentMethodsAvailable",
            getAvailablePaymentMethodsList(isPayPalAvailable, isGooglePayAvailable)
    )

    return properties
}

private fun getAvailablePaymentMethodsList(
        isPayPalAvailable: Boolean,
        isGooglePayAvailable: Boolean,
): List<String> {
    // Card is always present and first. For example, PayPal false and Google Pay true yields
    // ["Card", "Google Pay"], and both true yields ["Card", "Paypal", "Google Pay"].
    val paymentMethods: MutableList<String> = mutableListOf(
            CARD_ANALYTICS_PAYMENT_METHOD,
    )

    if (isPayPalAvailable) {
        paymentMethods.add(PAY_PAL_ANALYTICS_PAYMENT_METHOD)
    }

    if (isGooglePayAvailable) {
        paymentMethods.add(GOOGLE_PAY_ANALYTICS_PAYMENT_METHOD)
    }

    return paymentMethods
}

private const val CARD_ANALYTICS_PAYMENT_METHOD = "Card"
const val GOOGLE_PAY_ANALYTICS_PAYMENT_METHOD = "Google Pay"
private const val PAY_PAL_ANALYTICS_PAYMENT_METHOD = "Paypal"
private const val SPIN_RIDER_APP_SOURCE = "Rider App"
const val EVENT_NAME_PAYMENT_BUTTON_PRESSED = "PaymentButtonPressed"
const val EVENT_NAME_ADD_CARD_BUTTON_PRESSED = "AddCardButtonPressed"
const val EVENT_NAME_ADD_PAYPAL_BUTTON_PRESSED = "AddPaypalButtonPressed"
const val EVENT_NAME_NATIVE_PAYMENT_SELECTED = "NativePaymentSelected"
const val EVENT_NAME_PAYPAL_PAYMENT_METHOD_ADDED = "PaypalPaymentMethodAdded"
