/*
 * A user's pass record. isActive holds only when state equals "active" exactly, including letter
 * case.
 */
package pm.spin.spin_pass.model

data class UserPass(
    val id: String,
    val state: String,
    val type: String,
    val userId: Int,
    val amountCharged: Int?,
    val rateId: String,
    val expiresAt: String,
    val createdAt: String,
    val autoRenew: Boolean,
) {
    fun isActive() = state == STATE_ACTIVE
}

private const val STATE_ACTIVE = "active"
