package com.bratavia.berbixverify.fragments

import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment

import com.bratavia.berbixverify.R
import com.bratavia.berbixverify.exceptions.APITransportError
import com.bratavia.berbixverify.exceptions.BrataviaError
import com.bratavia.berbixverify.exceptions.BrataviaStructuredError
import com.bratavia.berbixverify.exceptions.UnexpectedStateError

/** Base Fragment to provide utilities:
 * errorText(...)
 * renderError(...)
 * showUserExit(...)
 *
 */
open class BrataviaFragment : Fragment() {

    /** Retrieves the error text for the UI given a BrataviaError
     * @param error Bratavia Error
     * @return human-comprehendable error text
     */
    fun errorText(error: BrataviaError): String {
        // Structured errors fall back from readable text to the raw error field, then to the
        // generic string; only the first matching branch runs.
        val errorText = when {
            error is BrataviaStructuredError -> error.error.readable ?: error.error.error
                ?: getString(R.string.bratavia_generic_error)
            error is BrataviaStructuredError -> error.error.readable ?: error.error.error
            ?: getString(R.string.bratavia_generic_error)
            // Transport failures show a connectivity message, never the text of the underlying
            // cause.
            error is APITransportError -> getString(R.string.bratavia_generic_internet_error)
            error is UnexpectedStateError -> error.reason
            else -> getString(R.string.bratavia_generic_error)
        }
        return errorText
    }

    /** Renders the error popup view for the UI given an error text
     * @param error a human-readable error string
     */
    fun renderError(error: String) {
        // The dialog needs a host activity; if the fragment is detached or the activity is
        // finishing, the message is dropped without display.
        val af = activity
        if (af == null) {
            return
        }
        if (af.isFinishing) {
            return
        }
        // Inflated with no parent because the dialog supplies the container.
        val view = layoutInflater.inflate(R.layout.error_popup, null)
        val dialog = AlertDialog.Builder(af)
            .setView(view)
            .create()
        view.findViewById<TextView>(R.id.errorText).text = error
        view.findViewById<AppCompatButton>(R.id.dismissButton).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /** Show a popup confirming if the user really wants to exit the verification process
     * @param onExit a lambda executed if the user clicks the exit button
     */
    fun showUserExit(onExit: () -> Unit) {
        val af = activity
        if (af == null) {
            return
        }
        val view = layoutInflater.inflate(R.layout.user_exit_popup, null)
        val dialog = AlertDialog.Builder(af)
            .setView(view)
            .create()

        //Handler for the purposeful exit button
        view.findViewById<AppCompatButton>(R.id.okButton).setOnClickListener {
            // Dismiss comes before onExit so the dialog is closed even if onExit finishes the
            // activity.
            dialog.dismiss()
            onExit()
        }

        //Dismiss the popup and stay in the flow
        view.findViewById<AppCompatButton>(R.id.cancelButton).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

}
