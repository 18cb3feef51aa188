/*
 * Wraps EditText's TextWatcher so that callers supply only a lambda, which receives the full text
 * after each edit.
 */
package pm.spin.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Invokes [textChangeListener] with the new text after each change.
 * */
fun EditText.onTextChanged(textChangeListener: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            textChangeListener(editable.toString())
        }

        // TextWatcher requires the before and during callbacks, but they are left empty; only
        // afterTextChanged reports the text.
        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    })
}
