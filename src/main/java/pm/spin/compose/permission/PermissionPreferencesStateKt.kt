/*
 * Builds rationale preference state for one key, backed by a Preferences DataStore. The composable
 * collects the store's data as Compose state and reads the string saved under the key. It converts
 * that string to a PreferenceShowRationale, then passes the state to
 * MutablePermissionPreferencesState along with the context and a coroutine scope.
 */
@file:JvmName("PermissionPreferencesStateKt")

package pm.spin.compose.permission

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.preferencesOf
import androidx.datastore.preferences.core.stringPreferencesKey

@Composable
fun rememberPermissionPreferencesState(key: String): PermissionPreferencesState {
    val storeKey = stringPreferencesKey(key)
    val context = LocalContext.current

    // Initial value while the data store has not been read yet
    val datastorePreferences: Preferences = preferencesOf(
        storeKey to PreferenceShowRationale.serialize(PreferenceShowRationale.Loading)
    )

    // Until the first read arrives, the collected state holds the seed above, so callers see
    // Loading rather than a default.
    val store by with(context.dataStore) {
        data.collectAsState(initial = datastorePreferences)
    }

    // A store that has been read but lacks this key means nothing was saved yet, so it counts as
    // Yes.
    val savedValue = store[storeKey] ?: PreferenceShowRationale.serialize(PreferenceShowRationale.Yes)

    val shouldShowRationale = derivedStateOf { PreferenceShowRationale.deserialize(savedValue) }

    return with(rememberCoroutineScope()) {
        MutablePermissionPreferencesState(
            context = context,
            coroutineScope = this,
            preferencesKey = storeKey,
            state = shouldShowRationale
        )
    }
}

/**
 * Every key passed to rememberPermissionPreferencesState shares this one store.
 */
internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = "permission_settings"
)
