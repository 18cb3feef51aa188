/*
 * Holds the label value that Ledger.isAdvancedCredit compares against.
 */
@file:JvmName("LedgerKt")

package pm.spin.models.ridehistory

internal const val ADVANCED_CREDIT_LABEL = "advanced_credit_item"
