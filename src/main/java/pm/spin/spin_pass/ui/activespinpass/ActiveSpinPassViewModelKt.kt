/*
 * Defines a one-second countdown tick, a 5,000 × 3 = 15,000 ms payment processing window and the
 * empty starting screen state.
 */
@file:JvmName("ActiveSpinPassViewModelKt")

package pm.spin.spin_pass.ui.activespinpass

private const val COUNTDOWN_INTERVAL_MILLIS: Long = 1_000L

private const val EXPIRATION_PROCESSING_PAYMENT_TIME = 5_000L * 3L

internal val initialState =
    ActiveSpinPassScreenState(null, null, false, false, false, false, "", PassTimeUntilExpiration(0L, 0L, 0L, 0L))
