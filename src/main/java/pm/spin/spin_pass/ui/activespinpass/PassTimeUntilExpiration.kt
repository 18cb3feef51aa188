/*
 * Holds a duration split into separate day, hour, minute and second counts.
 */
package pm.spin.spin_pass.ui.activespinpass

data class PassTimeUntilExpiration(
    val days: Long,
    val hours: Long,
    val minutes: Long,
    val seconds: Long,
)
