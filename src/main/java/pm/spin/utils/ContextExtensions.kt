/*
 * Extension helpers for inflating layouts into a parent, showing toasts, and showing a snackbar
 * whose text is picked from a NetworkState. displayMessage first works out the text, then anchors
 * the snackbar on the activity's content view.
 */
package pm.spin.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.LayoutRes
import com.google.android.material.snackbar.Snackbar
import pm.spin.R
import pm.spin.network.NetworkState

/**
 * With attachToRoot false, the parent only supplies layout params, and the inflated root is
 * returned without being attached.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

fun Context.toast(message: CharSequence, isLengthLong: Boolean = true) =
    Toast.makeText(this, message, if (isLengthLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
        .show()
//Shows a snackbar with a message derived from the network state;
//non-release builds append error details.
fun Activity.displayMessage(
    state: NetworkState = NetworkState.Done,
    msg: String = "",
    length: Int = Snackbar.LENGTH_LONG
) {
    val msg = when (state) {
        is NetworkState.Done -> {
            if (msg.isEmpty()) {
                ""
            } else {
                msg
            }
        }
        is NetworkState.NetworkError -> getString(R.string.network_error_message) + if (Build.TYPE == "release") "" else "(IO exception error)"
        is NetworkState.ServerError -> getString(R.string.server_error_message) + if (Build.TYPE == "release") "" else "(" + (state.code ?: "") + " error : " + (state.error
            ?: "") + ")"
        else -> ""
    }


    val snackView: View = findViewById(android.R.id.content)
    val snack = Snackbar.make(snackView, msg, length)
    snack.setActionTextColor(getColor(R.color.brandOrange))
    snack.show()

}
