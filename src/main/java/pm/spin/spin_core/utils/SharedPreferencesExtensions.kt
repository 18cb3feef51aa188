/*
 * Small helpers on SharedPreferences: open a private preferences file by name, and write one
 * string.
 */
package pm.spin.spin_core.utils

import android.content.Context
import android.content.SharedPreferences

fun Context.getOrCreateSharedPreferences(name: String): SharedPreferences =
    getSharedPreferences(name, Context.MODE_PRIVATE)

fun SharedPreferences.putString(key: String, value: String?) {
    edit().putString(key, value).apply()
}
