/*
 * Contract for reading experiment variants and feature flags, and for deferring work until tests
 * are ready.
 */
package pm.spin.spin_core.service

interface ABTesting {
    fun getVariantBoolean(name: String, defaultValue: Boolean): Boolean
    fun getVariantString(name: String, defaultValue: String): String
    fun isFeatureFlagEnabled(name: String): Boolean
    fun abTestsReady(success: () -> Unit)
}
