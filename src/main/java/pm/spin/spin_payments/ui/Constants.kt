/*
 * String constants naming two screen destinations; the payments one contains a {storedPayments}
 * placeholder.
 */
package pm.spin.spin_payments.ui

const val WalletScreenDestination = "wallet_screen_destination"
const val PaymentsScreenDestination = "payments_screen_destination/{storedPayments}"
