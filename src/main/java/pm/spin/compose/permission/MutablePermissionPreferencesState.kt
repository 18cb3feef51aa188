/*
 * Holds a persisted rationale preference: reads come from a Compose State, and writes launch
 * coroutines that store the serialized choice under preferencesKey in the context's DataStore.
 */
package pm.spin.compose.permission

import android.content.Context
import androidx.compose.runtime.State
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

public class MutablePermissionPreferencesState(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    internal val preferencesKey: Preferences.Key<String>,
    private val state: State<PreferenceShowRationale>,
) : PermissionPreferencesState {
    /**
     * Reading state.value inside composition subscribes the caller to recomposition when that
     * State changes.
     */
    override val shouldShowRationale: PreferenceShowRationale get() = state.value

    /**
     * Returns before the write finishes, and shouldShowRationale changes only when the supplied
     * state is updated.
     */
    override fun doNotShowRationaleAgain() {
        coroutineScope.launch {
            context.dataStore.edit { preferences ->
                preferences[preferencesKey] = PreferenceShowRationale.serialize(PreferenceShowRationale.No)
            }
        }
    }

    override fun showRationaleAgain() {
        coroutineScope.launch {
            context.dataStore.edit { preferences ->
                preferences[preferencesKey] = PreferenceShowRationale.serialize(PreferenceShowRationale.Yes)
            }
        }
    }
}
