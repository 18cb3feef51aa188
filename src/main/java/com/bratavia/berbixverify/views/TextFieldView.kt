/*
 * Builds one labelled input row from a TextFieldComponent and keeps its valid or invalid styling
 * in step with a validation callback. setupComponent must run first, because it sets the lateinit
 * component that setupValidState and getTextFieldValue read. Plain inputs show the initial value
 * or the placeholder as real text. Date inputs cannot be typed into: they open a DatePickerDialog,
 * keep the chosen day in selectedDate and show it in the short locale format. getTextFieldValue
 * returns ISO yyyy-MM-dd for dates and the raw text otherwise.
 */
package com.bratavia.berbixverify.views

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ImageViewCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.bratavia.berbixverify.R
import com.bratavia.berbixverify.datatypes.Icon
import com.bratavia.berbixverify.datatypes.Output
import com.bratavia.berbixverify.datatypes.StringOutput
import com.bratavia.berbixverify.datatypes.TextFieldComponent
import com.bratavia.berbixverify.datatypes.TextFieldStyle
import com.bratavia.berbixverify.datatypes.V1Theme
import com.bratavia.berbixverify.util.IconUtil
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * [TextFieldComponent] View builder
 */
@SuppressLint("ViewConstructor")
internal class TextFieldView(context: Context) : ConstraintLayout(context) {

    /**
     * Set only by setupComponent; reading it before then throws, since it is lateinit.
     */
    private lateinit var component: TextFieldComponent
    private val textInput: EditText
    private val label: TextView
    private val iconView: ImageView
    /**
     * Kept only when the passed output is a StringOutput; its initialValue seeds the field.
     */
    var stringOutput: StringOutput? = null
    /**
     * The chosen day for date inputs; it stays null until a date is parsed or the picker first
     * opens, and getTextFieldValue returns an empty string while it is null.
     */
    private var selectedDate: Calendar? = null
    /**
     * Display format for dates: the default locale's short date style.
     */
    private val dateInstance: DateFormat
    /**
     * Used both to parse incoming date strings and to format the value returned by
     * getTextFieldValue.
     */
    private val isoDateFormat: DateFormat

    init {
        inflate(context, R.layout.text_field_view, this)
        setPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.text_field_view_padding_bottom))
        textInput = findViewById(R.id.text_field)
        label = findViewById(R.id.label)
        iconView = findViewById(R.id.icon_field)

        dateInstance = DateFormat.getDateInstance(DateFormat.SHORT)
        isoDateFormat = SimpleDateFormat("yyyy-MM-dd")
    }

    /**
     * Routes clicks to the inner EditText. In date mode, setupComponent sets its own picker
     * listener on that same EditText, so whichever listener is set last replaces the other.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        textInput.setOnClickListener(l)
    }

    fun setupComponent(
        component: TextFieldComponent,
        v1Theme: V1Theme?,
        primaryFont: Typeface?,
        output: Output?,
        validateOutputMethod: () -> Boolean
    ) {
        this.component = component
        if (output is StringOutput) {
            this.stringOutput = output
        }
        label.text = component.label

        label.setTypeface(primaryFont, Typeface.BOLD)
        textInput.setTypeface(primaryFont)

        // Turning off touch focus and long press means the picker is the only way to change a date
        // field.
        if (component.inputType == "date") {
            textInput.isFocusableInTouchMode = false
            textInput.isLongClickable = false
            if (stringOutput?.initialValue != null) {
                setDateToEditText(stringOutput?.initialValue!!)
            }
            textInput.setOnClickListener {
                // The first open falls back to today; later opens start at the stored date.
                if (selectedDate == null) {
                    selectedDate = Calendar.getInstance()
                    selectedDate?.setTimeInMillis(System.currentTimeMillis())
                }
                // Calendar months are zero-based, so one is added before the parts are rebuilt as
                // year-month-day. For example, year 2024, month 2, day 5 gives "2024-3-5", which
                // then goes back through setDateToEditText.
                DatePickerDialog(
                    context,
                    DatePickerDialog.OnDateSetListener { _, year, month, day ->
                        setDateToEditText(String.format("%s-%s-%s", year, month + 1, day))
                    },
                    selectedDate!!.get(Calendar.YEAR),
                    selectedDate!!.get(Calendar.MONTH),
                    selectedDate!!.get(Calendar.DAY_OF_MONTH)
                ).show()
            }
        } else {
            // The placeholder is written as real text, not as a hint, so getTextFieldValue returns
            // it if the user never edits the field.
            textInput.text = Editable.Factory.getInstance().newEditable(stringOutput?.initialValue ?: (component.placeholder ?: ""))
        }

        // With the HIGHLIGHT style the field starts in the invalid look even when validation
        // passes; later changes use the validation result alone.
        setupValidState(validateOutputMethod() && TextFieldStyle.HIGHLIGHT != component.style)

        textInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Fires for user typing and also for text set by the date picker. It does not fire
                // for the initial value, because the watcher is added after that value is set.
                setupValidState(validateOutputMethod())
            }
        })
    }

    /**
     * Swaps the input background, then the icon. Date fields always show a calendar icon, tinted
     * black or red. Other fields hide the icon when valid and show a red info icon when invalid.
     */
    private fun setupValidState(isValid: Boolean) {
        if (isValid) {
            textInput.setBackgroundResource(R.drawable.v1_input_background)
        } else {
            textInput.setBackgroundResource(R.drawable.v1_input_background_validation_failed)
        }

        if (component.inputType == "date") {
            iconView.setImageDrawable(VectorDrawableCompat.create(resources, R.drawable.ic_baseline_calendar_today_24, null))

            if (isValid) {
                ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(Color.BLACK))
            } else {
                ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(Color.RED))
            }
        } else {
            if (isValid) {
                iconView.visibility = View.GONE
            } else {
                iconView.visibility = View.VISIBLE
                iconView.setImageDrawable(IconUtil.createVectorIcon(resources, Icon.INFO))
                ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(Color.RED))
            }
        }
    }

    /**
     * For dates this returns the stored Calendar in ISO form, not the displayed text, so the
     * result does not depend on the locale.
     */
    fun getTextFieldValue(): String {
        if (component.inputType == "date") {
            if (selectedDate != null) {
                return isoDateFormat.format(selectedDate!!.time)
            }
            return ""
        }
        return textInput.text.toString()
    }

    /**
     * On a successful parse, stores the date and shows it in short style. Any exception is logged
     * and leaves both selectedDate and the text unchanged.
     */
    private fun setDateToEditText(date: String) {
        try {
            val format = isoDateFormat.parse(date)
            if (format != null) {
                if (selectedDate == null) {
                    selectedDate = Calendar.getInstance()
                    selectedDate?.setTimeInMillis(System.currentTimeMillis())
                }
                selectedDate?.time = format
                textInput.text = Editable.Factory.getInstance().newEditable(dateInstance.format(format))
            }
        } catch (e: Exception) {
            Log.e("TextFieldView", "Unable to set date to edit text", e)
        }
    }
}
