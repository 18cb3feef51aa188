/*
 * Holds the status, description and benefits text shown on the status screen.
 */
package pm.spin.spin_access

data class SpinAccess(val status: String, val description: String, val benefits: String)
