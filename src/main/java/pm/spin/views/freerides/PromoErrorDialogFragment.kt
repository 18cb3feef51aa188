package pm.spin.views.freerides

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import pm.spin.R

class PromoErrorDialogFragment : DialogFragment() {

    companion object {
        private const val ERROR_MESSAGE = "errorMessage"

        /**
         * Defines and instantiates a new PromoErrorDialogFragment
         * @param errorMessage Error message to be shown on the dialog popup
         * @return A new instance of the PromoErrorDialogFragment class with the message containing
         * the input parameter.
         */
        fun newInstance(errorMessage: String) = PromoErrorDialogFragment().apply {
            // Kept in arguments so the message survives fragment recreation.
            arguments = Bundle().apply {
                putString(ERROR_MESSAGE, errorMessage)
            }
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // The placeholder text is used when no message argument is present.
        val errMsg =
            arguments?.getString(ERROR_MESSAGE) ?: getString(R.string.promo_promo_error_placeholder_text)
        val builder = AlertDialog.Builder(activity)
        val inflater = layoutInflater
        // The view has no parent here because the AlertDialog hosts it once setView is called.
        val view = inflater.inflate(R.layout.promo_error_dialog_fragment, null, false)
        builder.setView(view)
        val errMsgTV = view.findViewById<TextView>(R.id.promo_error_message)
        errMsgTV.text = errMsg
        val button = view.findViewById<Button>(R.id.promo_error_button)
        button.setOnClickListener { dismiss() }
        return builder.create()
    }
}
