/*
 * Models the three-state rationale preference and converts it to and from the string kept in
 * DataStore.
 */
package pm.spin.compose.permission

sealed class PreferenceShowRationale {
    object Loading : PreferenceShowRationale()

    object Yes : PreferenceShowRationale()

    object No : PreferenceShowRationale()

    companion object {
        fun serialize(preference: PreferenceShowRationale) = when (preference) {
            Loading -> "loading"
            Yes -> "yes"
            No -> "no"
        }

        /**
         * Matching ignores case, and any unrecognized string, such as "maybe", becomes No.
         */
        fun deserialize(preference: String) = when (preference.lowercase()) {
            "loading" -> Loading
            "yes" -> Yes
            else -> No
        }
    }
}
