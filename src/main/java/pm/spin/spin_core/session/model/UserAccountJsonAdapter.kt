/*
 * Reads and writes UserAccount, a 19-key JSON object of account details, by matching each key's
 * position in options to a branch that fills one local variable. Values go through adapters
 * fetched once from Moshi. Shared adapters cover String, Boolean, Double and Int, and separate
 * ones cover BalanceBreakdown, SpinCurrency, UserAccountLicense and List<String>. After the object
 * ends, every property except country and license must have been read, or the read fails with a
 * message naming the missing property and its key. toJson writes the same 19 keys in the same
 * order.
 */
package pm.spin.spin_core.session.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserAccountJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserAccount>() {
  /**
   * Names are matched by position: the index selectName returns must agree with the branches in
   * fromJson, so reorder both together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("account_kind",
      "agreed_to_terms_of_service", "balance", "balance_breakdown", "completed_trips_count",
      "country", "currency", "display_name", "has_added_payment",
      "has_helmet_reward_incentive_enabled", "has_valid_credit_card", "is_charger",
      "is_low_balance", "license", "payment_intents_enabled", "push_notifications_enabled",
      "user_agreement_ids", "zipcode_required", "adyen_merchant_account")

  /**
   * Shared by accountKind, displayName and adyenMerchantAccount; the property name given is only
   * what Moshi reports if it has no String adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "accountKind")

  /**
   * One adapter serves all nine Boolean properties, and each of them is required, so a JSON null
   * for any of them fails the read.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "agreedToTermsOfService")

  /**
   * Only balance uses it; a whole number such as 5 is read as 5.0.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "balance")

  /**
   * Reads the nested balance_breakdown object with whatever adapter Moshi holds for
   * BalanceBreakdown; an exception inside that adapter ends this read as well.
   */
  private val balanceBreakdownAdapter: JsonAdapter<BalanceBreakdown> =
      moshi.adapter(BalanceBreakdown::class.java, emptySet(), "balanceBreakdown")

  /**
   * Backs completed_trips_count, the only Int property.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "completedTripsCount")

  /**
   * Same String type as stringAdapter; only country is typed nullable, so a JSON null is kept as
   * null instead of thrown.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "country")

  /**
   * Reads the currency key into spinCurrency, so the property name differs from the key, and error
   * messages quote both.
   */
  private val spinCurrencyAdapter: JsonAdapter<SpinCurrency> =
      moshi.adapter(SpinCurrency::class.java, emptySet(), "spinCurrency")

  /**
   * license is the only nested object that may be null or absent.
   */
  private val nullableUserAccountLicenseAdapter: JsonAdapter<UserAccountLicense?> =
      moshi.adapter(UserAccountLicense::class.java, emptySet(), "license")

  /**
   * An empty JSON array is a valid value here; only null or an absent key fails.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "userAgreementIds")

  /**
   * Capacity 33 is the exact length of GeneratedJsonAdapter(UserAccount).
   */
  override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter(").append("UserAccount").append(')')
  }

  override fun fromJson(reader: JsonReader): UserAccount {
    // Each local starts null, so after the loop null means its key never appeared, or, for country
    // and license, that it appeared as null.
    var accountKind: String? = null
    var agreedToTermsOfService: Boolean? = null
    var balance: Double? = null
    var balanceBreakdown: BalanceBreakdown? = null
    var completedTripsCount: Int? = null
    var country: String? = null
    var spinCurrency: SpinCurrency? = null
    var displayName: String? = null
    var hasAddedPayment: Boolean? = null
    var hasHelmetRewardIncentiveEnabled: Boolean? = null
    var hasValidCreditCard: Boolean? = null
    var isCharger: Boolean? = null
    var isLowBalance: Boolean? = null
    var license: UserAccountLicense? = null
    var paymentIntentsEnabled: Boolean? = null
    var pushNotificationsEnabled: Boolean? = null
    var userAgreementIds: List<String>? = null
    var zipCodeRequired: Boolean? = null
    var adyenMerchantAccount: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the value read before it.
      when (reader.selectName(options)) {
        // For required keys, an explicit null fails right away with unexpectedNull, while an
        // absent key fails only after the object ends, with missingProperty.
        0 -> accountKind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountKind", "account_kind", reader)
        1 -> agreedToTermsOfService = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("agreedToTermsOfService", "agreed_to_terms_of_service", reader)
        2 -> balance = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balance", "balance", reader)
        3 -> balanceBreakdown = balanceBreakdownAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balanceBreakdown", "balance_breakdown", reader)
        4 -> completedTripsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("completedTripsCount", "completed_trips_count", reader)
        // Nothing checks country, so {"country":null} and a missing country both give null.
        5 -> country = nullableStringAdapter.fromJson(reader)
        // The JSON key currency lands in spinCurrency.
        6 -> spinCurrency = spinCurrencyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spinCurrency", "currency", reader)
        7 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName", "display_name", reader)
        8 -> hasAddedPayment = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasAddedPayment", "has_added_payment", reader)
        9 -> hasHelmetRewardIncentiveEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasHelmetRewardIncentiveEnabled", "has_helmet_reward_incentive_enabled", reader)
        10 -> hasValidCreditCard = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasValidCreditCard", "has_valid_credit_card", reader)
        11 -> isCharger = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCharger", "is_charger", reader)
        12 -> isLowBalance = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLowBalance", "is_low_balance", reader)
        // Like country, license has no null check here or in the constructor call below.
        13 -> license = nullableUserAccountLicenseAdapter.fromJson(reader)
        14 -> paymentIntentsEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentIntentsEnabled", "payment_intents_enabled", reader)
        15 -> pushNotificationsEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pushNotificationsEnabled", "push_notifications_enabled", reader)
        16 -> userAgreementIds = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userAgreementIds", "user_agreement_ids", reader)
        17 -> zipCodeRequired = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zipCodeRequired", "zipcode_required", reader)
        18 -> adyenMerchantAccount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adyenMerchantAccount", "adyen_merchant_account", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are checked top to bottom, so the first missing required key is the one reported;
    // if display_name and zipcode_required are both absent, the failure names displayName and
    // display_name even though every other value was read.
    return UserAccount(
      accountKind = accountKind ?: throw Util.missingProperty("accountKind", "account_kind", reader),
      agreedToTermsOfService = agreedToTermsOfService ?: throw Util.missingProperty("agreedToTermsOfService", "agreed_to_terms_of_service", reader),
      balance = balance ?: throw Util.missingProperty("balance", "balance", reader),
      balanceBreakdown = balanceBreakdown ?: throw Util.missingProperty("balanceBreakdown", "balance_breakdown", reader),
      completedTripsCount = completedTripsCount ?: throw Util.missingProperty("completedTripsCount", "completed_trips_count", reader),
      country = country,
      spinCurrency = spinCurrency ?: throw Util.missingProperty("spinCurrency", "currency", reader),
      displayName = displayName ?: throw Util.missingProperty("displayName", "display_name", reader),
      hasAddedPayment = hasAddedPayment ?: throw Util.missingProperty("hasAddedPayment", "has_added_payment", reader),
      hasHelmetRewardIncentiveEnabled = hasHelmetRewardIncentiveEnabled ?: throw Util.missingProperty("hasHelmetRewardIncentiveEnabled", "has_helmet_reward_incentive_enabled", reader),
      hasValidCreditCard = hasValidCreditCard ?: throw Util.missingProperty("hasValidCreditCard", "has_valid_credit_card", reader),
      isCharger = isCharger ?: throw Util.missingProperty("isCharger", "is_charger", reader),
      isLowBalance = isLowBalance ?: throw Util.missingProperty("isLowBalance", "is_low_balance", reader),
      license = license,
      paymentIntentsEnabled = paymentIntentsEnabled ?: throw Util.missingProperty("paymentIntentsEnabled", "payment_intents_enabled", reader),
      pushNotificationsEnabled = pushNotificationsEnabled ?: throw Util.missingProperty("pushNotificationsEnabled", "push_notifications_enabled", reader),
      userAgreementIds = userAgreementIds ?: throw Util.missingProperty("userAgreementIds", "user_agreement_ids", reader),
      zipCodeRequired = zipCodeRequired ?: throw Util.missingProperty("zipCodeRequired", "zipcode_required", reader),
      adyenMerchantAccount = adyenMerchantAccount ?: throw Util.missingProperty("adyenMerchantAccount", "adyen_merchant_account", reader),
    )
  }

  /**
   * Writes the keys in options order, whatever order they were read in.
   */
  override fun toJson(writer: JsonWriter, value_: UserAccount?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("account_kind")
    stringAdapter.toJson(writer, value_.accountKind)
    writer.name("agreed_to_terms_of_service")
    booleanAdapter.toJson(writer, value_.agreedToTermsOfService)
    writer.name("balance")
    doubleAdapter.toJson(writer, value_.balance)
    writer.name("balance_breakdown")
    balanceBreakdownAdapter.toJson(writer, value_.balanceBreakdown)
    writer.name("completed_trips_count")
    intAdapter.toJson(writer, value_.completedTripsCount)
    // A null country or license is passed to the writer, which keeps or drops the key according to
    // its serializeNulls setting.
    writer.name("country")
    nullableStringAdapter.toJson(writer, value_.country)
    writer.name("currency")
    spinCurrencyAdapter.toJson(writer, value_.spinCurrency)
    writer.name("display_name")
    stringAdapter.toJson(writer, value_.displayName)
    writer.name("has_added_payment")
    booleanAdapter.toJson(writer, value_.hasAddedPayment)
    writer.name("has_helmet_reward_incentive_enabled")
    booleanAdapter.toJson(writer, value_.hasHelmetRewardIncentiveEnabled)
    writer.name("has_valid_credit_card")
    booleanAdapter.toJson(writer, value_.hasValidCreditCard)
    writer.name("is_charger")
    booleanAdapter.toJson(writer, value_.isCharger)
    writer.name("is_low_balance")
    booleanAdapter.toJson(writer, value_.isLowBalance)
    writer.name("license")
    nullableUserAccountLicenseAdapter.toJson(writer, value_.license)
    writer.name("payment_intents_enabled")
    booleanAdapter.toJson(writer, value_.paymentIntentsEnabled)
    writer.name("push_notifications_enabled")
    booleanAdapter.toJson(writer, value_.pushNotificationsEnabled)
    writer.name("user_agreement_ids")
    listOfStringAdapter.toJson(writer, value_.userAgreementIds)
    writer.name("zipcode_required")
    booleanAdapter.toJson(writer, value_.zipCodeRequired)
    writer.name("adyen_merchant_account")
    stringAdapter.toJson(writer, value_.adyenMerchantAccount)
    writer.endObject()
  }
}
