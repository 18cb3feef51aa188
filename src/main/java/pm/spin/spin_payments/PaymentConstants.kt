/*
 * Holds the shared constants of the payments package: relative endpoint paths, the error code
 * strings that PaymentUtil passes to its onError callbacks, and numeric reload and balance
 * defaults. The constants are plain top-level values with no behaviour, so a changed value takes
 * effect wherever the name is used.
 */
package pm.spin.spin_payments

const val PAYMENT_DETAILS_URL: String = "api/v1/adyen/payment_details"
const val ADD_CARD_URL: String = "/api/v1/adyen/add_cards"
const val PURCHASE_SPIN_PASS_WITH_GOOGLE_PAY = "/api/v1/spin_passes"
const val SET_GOOGLE_PAY_DEFAULT_URL = "api/v1/payments/payment_kinds/default_payment_kind"
const val TRIP_PAYMENTS_URL: String = "api/v1/adyen/trip_payments"


/**
 * The path keeps a literal {id} segment, which must be replaced with a real identifier before the
 * request is made.
 */
const val UPDATE_OR_DELETE_PAYMENT_METHODS_URL: String = "api/v1/payments/payment_methods/{id}"
const val GET_ADYEN_PAYMENT_METHODS_URL: String = "api/v1/adyen/payment_methods"
const val GET_PAYMENT_METHODS_URL: String = "api/v1/payments/payment_methods"
const val TOP_UP_URL: String = "api/v1/payments/top_up"

/**
 * Callers receive these values, not the names. Several values are spelled differently from their
 * names: ERROR_INVALID_CARD_NUMBER is "ERROR_INVALID_CARDNUMBER" and
 * ERROR_WITHDRAWAL_AMOUNT_EXCEEDED is "ERROR_WDRW_AMOUNT_EXCEEDED". Any code that matches on
 * strings must compare against the value exactly.
 */
const val ERROR_CANCELLED: String = "ERROR_CANCELLED"
const val ERROR_GENERAL = "ERROR_GENERAL"
const val ERROR_TRANSACTION_REFUSED = "ERROR_TRANSACTION_REFUSED"
const val ERROR_REFERRAL = "ERROR_REFERRAL"
const val ERROR_ACQUIRER = "ERROR_ACQUIRER"
const val ERROR_BLOCKED_CARD = "ERROR_BLOCKED_CARD"
const val ERROR_EXPIRED_CARD = "ERROR_EXPIRED_CARD"
const val ERROR_INVALID_AMOUNT = "ERROR_INVALID_AMOUNT"
const val ERROR_INVALID_CARD_NUMBER = "ERROR_INVALID_CARDNUMBER"
const val ERROR_ISSUER_UNAVAILABLE = "ERROR_ISSUER_UNAVAILABLE"
const val ERROR_BANK_NOT_SUPPORTED = "ERROR_BANK_NOT_SUPPORTED"
const val ERROR_3D_SECURE_AUTH_FAILED = "ERROR_3DSECURE_AUTH_FAILED"
const val ERROR_NO_ENOUGH_BALANCE: String = "ERROR_NO_ENOUGH_BALANCE"
const val ERROR_FRAUD_DETECTED = "ERROR_FRAUD_DETECTED"
const val ERROR_INVALID_PIN = "ERROR_INVALID_PIN"
const val ERROR_PIN_RETRY_EXCEEDED = "ERROR_PIN_RETRY_EXCEEDED"
const val ERROR_UNABLE_VALIDATE_PIN = "ERROR_UNABLE_VALIDATE_PIN"
const val ERROR_SUBMISSION_ADYEN: String = "ERROR_SUBMMISSION_ADYEN"
const val ERROR_CVC_DECLINED = "ERROR_CVC_DECLINED"
const val ERROR_RESTRICTED_CARD = "ERROR_RESTRICTED_CARD"
const val ERROR_DO_NOT_HONOR = "ERROR_DO_NOT_HONOR"
const val ERROR_WITHDRAWAL_AMOUNT_EXCEEDED = "ERROR_WDRW_AMOUNT_EXCEEDED"
const val ERROR_WITHDRAWAL_COUNT_EXCEEDED = "ERROR_WDRW_COUNT_EXCEEDED"
const val ERROR_AVS_DECLINED = "ERROR_AVS_DECLINED"
const val ERROR_CARD_ONLINE_PIN = "ERROR_CARD_ONLINE_PIN"
const val ERROR_NO_ACCT_ATTACHED_CARD = "ERROR_NO_ACCT_ATCHD_CARD"
const val ERROR_MOBILE_PIN = "ERROR_MOBILE_PIN"
const val ERROR_CONTACTLESS_FALLBACK = "ERROR_CONTACTLESS_FALLBACK"
const val ERROR_AUTH_REQUIRED = "ERROR_AUTH_REQUIRED"
const val ERROR_PARSING_JSON_RESPONSE = "ERROR_PARSING_JSON_RESPONSE"
const val ERROR_UNKNOWN: String = "ERROR_UNKNOWN"
const val ERROR_VALIDATION: String = "ERROR_VALIDATION"

/**
 * These are Double values with no unit stated here. MINIMUM_BALANCE_TO_RIDE is negative, while the
 * two reload values are positive.
 */
const val DEFAULT_RELOAD_AMOUNT = 1000.0
const val DEFAULT_RELOAD_THRESHOLD = 300.0
const val MINIMUM_BALANCE_TO_RIDE = -500.0
