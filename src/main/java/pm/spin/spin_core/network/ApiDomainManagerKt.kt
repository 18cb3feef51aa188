/*
 * Holds the preferences file name and key used by ApiDomainManager.
 */
@file:JvmName("ApiDomainManagerKt")

package pm.spin.spin_core.network

internal const val SHARED_PREFERENCES_NAME = "api_domain_settings"

internal const val SHARED_PREFERENCES_KEY_API_DOMAIN = "api_domain"
