/*
 * A spinner that opens a multi-choice dialog instead of a dropdown and shows the chosen item
 * labels as its text. setItems must be called first, because performClick and onCancel use items
 * and listener with !!. Checking boxes in the dialog updates the selected index set. Closing the
 * dialog, by OK or by cancelling, runs onCancel, which shows the summary and reports the set.
 */
package com.bratavia.berbixverify.views

import android.content.Context
import android.content.DialogInterface
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSpinner

class MultiSpinner(context: Context, mode: Int) : AppCompatSpinner(context, mode), DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnCancelListener {

    private var defaultText: String? = null
    private var items: List<String>? = null
    var selected = mutableSetOf<Int>()
    private var adapter: ArrayAdapter<String?>? = null
    private var listener: ((Set<Int>) -> Unit)? = null

    override fun onClick(dialog: DialogInterface, which: Int, isChecked: Boolean) {
        if (isChecked) {
            selected.add(which)
        } else {
            selected.remove(which)
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        val spinnerBuffer = StringBuffer()
        // The set keeps insertion order, so labels follow the order they were checked. For items
        // A, B, C, checking index 2 and then 0 gives C, A.
        for (i in selected) {
            val insertAnd = spinnerBuffer.isNotEmpty()
            if (insertAnd) {
                spinnerBuffer.append(", ")
            }
            spinnerBuffer.append(items!![i])
        }
        var spinnerText: String? = spinnerBuffer.toString()
        if (spinnerBuffer.isEmpty())
            spinnerText = defaultText
        setAdapter(ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, arrayOf(spinnerText)))
        listener!!.invoke(selected)
    }

    override fun performClick(): Boolean {
        val builder = AlertDialog.Builder(context)
        builder.setMultiChoiceItems(items!!.toTypedArray(), items?.mapIndexed { index, _ -> selected.contains(index) }?.toBooleanArray(), this)
        // OK cancels the dialog, so both ways of closing it go through onCancel.
        builder.setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.cancel() }
        builder.setOnCancelListener(this)
        builder.show()
        return true
    }

    fun setItems(items: List<String>, allText: String?, callback: (indices: Set<Int>) -> Unit) {
        this.items = items
        defaultText = allText
        listener = callback
        // A new item list starts with nothing selected, since old indices would point into the new
        // list.
        selected = mutableSetOf()
        adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, arrayOf(allText))
        setAdapter(adapter)
    }
}
