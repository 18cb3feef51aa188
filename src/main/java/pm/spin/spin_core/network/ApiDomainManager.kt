/*
 * Persists the API domain in shared preferences and reads it back.
 */
package pm.spin.spin_core.network

import android.content.Context
import pm.spin.spin_core.utils.getOrCreateSharedPreferences
import pm.spin.spin_core.utils.putString

object ApiDomainManager {
    fun setApiDomain(context: Context, apiDomain: String) {
        context.getOrCreateSharedPreferences(SHARED_PREFERENCES_NAME)
            .putString(SHARED_PREFERENCES_KEY_API_DOMAIN, apiDomain)
    }

    fun getApiDomain(context: Context): String {
        // A null default lets the elvis operator return the fixed URL whenever no domain has been
        // saved.
        return context.getOrCreateSharedPreferences(SHARED_PREFERENCES_NAME)
            .getString(SHARED_PREFERENCES_KEY_API_DOMAIN, null)
            ?: "https://web.mobility.example"
    }
}
