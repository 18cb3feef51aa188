/*
 * Shows a dialog built from a custom layout whose one wired control, the understand button, closes
 * it; no result is passed back to the caller.
 */
package pm.spin.views.ridehistory

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import androidx.fragment.app.DialogFragment
import pm.spin.R

class CashAdvanceDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)

        val inflater = layoutInflater
        // Null parent because the AlertDialog supplies the container when setView attaches it.
        val dialogView = inflater.inflate(R.layout.cash_advance_dialog_fragment, null, false)

        builder.setView(dialogView)
        dialogView.findViewById<Button>(R.id.btn_understand).setOnClickListener {
            dismiss()
        }

        val dialog = builder.create()

        return dialog
    }
}
