/*
 * Holds a user account as read from a JSON payload, with its balance, payment flags, license state
 * and agreement ids in one immutable value. Moshi generates the adapter at compile time. The
 * nested BalanceBreakdown, SpinCurrency and UserAccountLicense types are read through their own
 * adapters.
 */
package pm.spin.spin_core.session.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserAccount(
    @Json(name = "account_kind")
    val accountKind: String,
    @Json(name = "agreed_to_terms_of_service")
    val agreedToTermsOfService: Boolean,
    @Json(name = "balance")
    val balance: Double,
    @Json(name = "balance_breakdown")
    val balanceBreakdown: BalanceBreakdown,
    @Json(name = "completed_trips_count")
    val completedTripsCount: Int,
    @Json(name = "country")
    val country: String?,
    @Json(name = "currency")
    val spinCurrency: SpinCurrency,
    @Json(name = "display_name")
    val displayName: String,
    @Json(name = "has_added_payment")
    val hasAddedPayment: Boolean,
    @Json(name = "has_helmet_reward_incentive_enabled")
    val hasHelmetRewardIncentiveEnabled: Boolean,
    @Json(name = "has_valid_credit_card")
    val hasValidCreditCard: Boolean,
    @Json(name = "is_charger")
    val isCharger: Boolean,
    @Json(name = "is_low_balance")
    val isLowBalance: Boolean,
    @Json(name = "license")
    val license: UserAccountLicense?,
    @Json(name = "payment_intents_enabled")
    val paymentIntentsEnabled: Boolean,
    @Json(name = "push_notifications_enabled")
    val pushNotificationsEnabled: Boolean,
    @Json(name = "user_agreement_ids")
    val userAgreementIds: List<String>,
    @Json(name = "zipcode_required")
    val zipCodeRequired: Boolean,
    @Json(name = "adyen_merchant_account")
    val adyenMerchantAccount: String
)
