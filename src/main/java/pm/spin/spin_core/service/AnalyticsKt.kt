/*
 * Event names and a property key that callers share for button presses and the Spin Pass purchase
 * flow, from the screen view through purchase success or failure.
 */
@file:JvmName("AnalyticsKt")

package pm.spin.spin_core.service

const val EVENT_NAME_BUTTON_PRESS = "Button Press"
const val EVENT_PROP_BUTTON_NAME = "buttonName"
const val EVENT_NAME_SPIN_PASS_PURCHASE_SCREEN = "ViewSpinPassPurchaseScreen"
const val EVENT_NAME_SPIN_PASS_SELECTED_BUTTON = "SpinPassPassSelectedButton"
const val EVENT_NAME_SPIN_PASS_ADD_PAYMENT_BUTTON = "SpinPassAddPaymentButton"
const val EVENT_NAME_SPIN_PASS_CONFIRMATION_MODAL_TAP_PURCHASE = "SpinPassConfirmationModalTapPurchaseButton"
const val EVENT_NAME_SPIN_PASS_PURCHASED = "SpinPassPurchaseSuccess"
const val EVENT_NAME_SPIN_PASS_PURCHASE_FAILED = "SpinPassPurchaseFailure"
