/*
 * Immutable snapshot of what the active pass screen renders: pass and rate data, loading flags,
 * error text and remaining countdown.
 */
package pm.spin.spin_pass.ui.activespinpass

import pm.spin.spin_pass.model.PassRate
import pm.spin.spin_pass.model.UserPass

data class ActiveSpinPassScreenState(
    val activeSpinPass: UserPass?,
    val passRate: PassRate?,
    val loading: Boolean,
    val autoRenewLoading: Boolean,
    val passReachedExpirationTime: Boolean,
    val isGooglePayDefault: Boolean,
    val errorMessage: String,
    val passTimeUntilExpiration: PassTimeUntilExpiration
)
