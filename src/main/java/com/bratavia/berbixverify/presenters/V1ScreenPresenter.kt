/*
 * Builds an Android form screen at runtime from a Screen description and turns user clicks into
 * actions checked against the directive's output constraints. presentScreen resets all per-screen
 * state, shows the layout containers and hands each component to presentComponent. That method
 * dispatches by type; rows and alerts create nested layouts and recurse into it. While views are
 * built, input components record their current values in outputFields: a TextFieldView read later,
 * a String, or a List of Strings. A button or link click runs handleOnClick, which validates every
 * recorded field, tints failing radio groups red, and then passes the action and the result of
 * buildOutputMap to the action handler.
 */
package com.bratavia.berbixverify.presenters

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Build
import android.text.method.LinkMovementMethod
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat

import com.bratavia.berbixverify.R
import com.bratavia.berbixverify.activities.BrataviaActivity
import com.bratavia.berbixverify.adapters.BrataviaActionAdapter
import com.bratavia.berbixverify.bitmap.BrataviaBitmapUtil
import com.bratavia.berbixverify.datatypes.Action
import com.bratavia.berbixverify.datatypes.AlertComponent
import com.bratavia.berbixverify.datatypes.AlertStyle
import com.bratavia.berbixverify.datatypes.Alignment
import com.bratavia.berbixverify.datatypes.BrataviaComponentType
import com.bratavia.berbixverify.datatypes.BreadcrumbComponent
import com.bratavia.berbixverify.datatypes.ButtonComponent
import com.bratavia.berbixverify.datatypes.CapturedPhoto
import com.bratavia.berbixverify.datatypes.CapturedPhotos
import com.bratavia.berbixverify.datatypes.Component
import com.bratavia.berbixverify.datatypes.ComponentScreenPadding
import com.bratavia.berbixverify.datatypes.DirectiveResponse
import com.bratavia.berbixverify.datatypes.DropdownComponent
import com.bratavia.berbixverify.datatypes.IconButtonComponent
import com.bratavia.berbixverify.datatypes.IconComponent
import com.bratavia.berbixverify.datatypes.ImageComponent
import com.bratavia.berbixverify.datatypes.OptionalAlertcomponent
import com.bratavia.berbixverify.datatypes.Output
import com.bratavia.berbixverify.datatypes.OutputConstraint
import com.bratavia.berbixverify.datatypes.RadioButtonComponent
import com.bratavia.berbixverify.datatypes.RowComponent
import com.bratavia.berbixverify.datatypes.Screen
import com.bratavia.berbixverify.datatypes.SpacerComponent
import com.bratavia.berbixverify.datatypes.SpacerStyle
import com.bratavia.berbixverify.datatypes.StringArrayOutput
import com.bratavia.berbixverify.datatypes.StringOutput
import com.bratavia.berbixverify.datatypes.TextComponent
import com.bratavia.berbixverify.datatypes.TextFieldComponent
import com.bratavia.berbixverify.datatypes.TextStyle
import com.bratavia.berbixverify.managers.BrataviaV1ActionHandler
import com.bratavia.berbixverify.managers.V1Manager
import com.bratavia.berbixverify.util.ColorUtil
import com.bratavia.berbixverify.util.IconUtil
import com.bratavia.berbixverify.util.TextUtil
import com.bratavia.berbixverify.views.BreadcrumbsView
import com.bratavia.berbixverify.views.ButtonView
import com.bratavia.berbixverify.views.IconButtonView
import com.bratavia.berbixverify.views.MultiSpinner
import com.bratavia.berbixverify.views.TextFieldView

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date

class V1ScreenPresenter(val brataviaActivity: BrataviaActivity,
                        val v1ActionHandler: BrataviaV1ActionHandler,
                        val v1Manager: V1Manager?
) {
    /**
     * Last rendered screen and directive response, kept so resetScreen can rebuild the same
     * content.
     */
    private var screen: Screen? = null
    private var response: DirectiveResponse? = null
    /**
     * Photos that presentImage searches by file name; set only through the three-argument
     * presentScreen overload and kept across resetScreen.
     */
    private var capturedPhotos: CapturedPhotos? = null

    /**
     * Font-scale limit above which presentRow stacks its children vertically instead of side by
     * side.
     */
    private val FONT_SCALE_SHOW_VERTICAL = 1.2

    // Values collected for the screen's outputs, keyed by output name
    internal var outputFields: MutableMap<String, Any>? = null

    /**
     * Strict yyyy-MM-dd parser used by the date constraints; with leniency off, a value such as
     * 2021-02-30 is rejected instead of rolling over into March.
     */
    @SuppressLint("SimpleDateFormat")
    val dateFormat = SimpleDateFormat("yyyy-MM-dd").apply { isLenient = false }

    /**
     * All four views are looked up once at construction, so the activity's content view must
     * already hold these ids when the presenter is created.
     */
    val linearLayout = brataviaActivity.findViewById<LinearLayoutCompat>(R.id.v1_layout)
    private var scrollLayout = brataviaActivity.findViewById<ScrollView>(R.id.v1_scroll_layout)
    val headerLayout = brataviaActivity.findViewById<ConstraintLayout>(R.id.v1_header)
    val footerLayout = brataviaActivity.findViewById<ConstraintLayout>(R.id.v1_footer)
    val fragmentContainer = brataviaActivity.findViewById<FrameLayout>(R.id.fragmentContainer)

    /**
     * Set by any text field during a render; presentScreen then adds a tap listener that hides the
     * soft keyboard.
     */
    private var hasTextField = false

    /**
     * Maps an output name to the single RadioGroup shared by every radio button with that name on
     * the current screen.
     */
    private val radioGroups = mutableMapOf<String, RadioGroup>()
    /**
     * Tracks which output names come from radio buttons, so validation knows which keys have a
     * group to tint red.
     */
    private val radioButtonComponents = mutableMapOf<String, MutableList<RadioButtonComponent>>()

    init {
        setVisibility()
    }

    /**
     * Shows the form containers and hides the fragment container; it runs at construction and on
     * every render, so the form is visible whenever a screen is presented.
     */
    fun setVisibility() {
        linearLayout.visibility = View.VISIBLE
        scrollLayout.visibility = View.VISIBLE
        headerLayout.visibility = View.VISIBLE
        footerLayout.visibility = View.VISIBLE
        fragmentContainer.visibility = View.GONE
    }

    /**
     * Rebuilds the last screen from scratch. Any values the user entered are lost because
     * presentScreen replaces outputFields.
     */
    fun resetScreen() {
        presentScreen(this.screen, this.response)
    }

    /**
     * Per-screen state is reset before any component is built. outputFields must exist first
     * because the component builders write into it, and clearing the radio maps keeps a new screen
     * from adding buttons to an old group.
     */
    fun presentScreen(screenOptional: Screen?, response: DirectiveResponse?) {
        this.response = response
        this.outputFields = mutableMapOf()
        hasTextField = false
        radioGroups.clear()
        radioButtonComponents.clear()

        // Determine what view to show
        setVisibility()

        // Clear previous views
        linearLayout.removeAllViews()

        // A null screen still clears the layout and leaves an empty outputFields, so a later click
        // validates nothing and sends an empty map.
        this.screen = screenOptional

        screenOptional?.let {
            for (component in it.components){
                presentComponent(component, linearLayout)
            }
        }

        // Tapping empty space in the form dismisses the keyboard; the listener is only attached
        // when a text field was added.
        if (hasTextField) {
            linearLayout.setOnClickListener {
                val inputMethodManager = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
    }

    /**
     * Stores the captured photos before rendering, because presentImage looks them up while the
     * components are being built.
     */
    fun presentScreen(screenOptional: Screen?, capturedPhotos: CapturedPhotos? = null, response: DirectiveResponse?) {
        this.capturedPhotos = capturedPhotos
        this.response = response
        presentScreen(screenOptional, response)
    }

    /**
     * Each branch runs only when the runtime class matches the declared type, so a component whose
     * type and class disagree is skipped with no log. Only UNKNOWN is logged.
     */
    private fun presentComponent(component: Component, linearLayout: LinearLayoutCompat) {
        when (component.type){
            BrataviaComponentType.TEXT ->  if(component is TextComponent) presentTextComponent(component, linearLayout)
            BrataviaComponentType.BUTTON ->  if(component is ButtonComponent) presentButton(component, linearLayout)
            BrataviaComponentType.ICON ->  if(component is IconComponent) presentIcon(component, linearLayout)
            BrataviaComponentType.ICON_BUTTON ->  if(component is IconButtonComponent) presentIconButton(component, linearLayout)
            BrataviaComponentType.IMAGE ->  if(component is ImageComponent) presentImage(component, linearLayout)
            BrataviaComponentType.ROW ->  if(component is RowComponent) presentRow(component, linearLayout)
            BrataviaComponentType.BREADCRUMBS ->  if(component is BreadcrumbComponent) presentBreadcrumbsComponent(component, linearLayout)
            BrataviaComponentType.TEXT_FIELD -> if(component is TextFieldComponent) presentTextFieldComponent(component, linearLayout)
            // The multi flag picks between a multi-select spinner that records a list and a single
            // spinner that records one string.
            BrataviaComponentType.DROPDOWN -> if(component is DropdownComponent){
                if(component.multi) presentMultiDropdownComponent(component, linearLayout) else presentDropdownComponent(component, linearLayout)
            }
            BrataviaComponentType.SPACER -> if(component is SpacerComponent) presentSpacerComponent(component, linearLayout)
            BrataviaComponentType.RADIO_BUTTON -> if(component is RadioButtonComponent) presentRadioButtonComponent(component, linearLayout)
            BrataviaComponentType.ALERT -> if(component is AlertComponent) presentAlertComponent(component, linearLayout)
            BrataviaComponentType.OPTIONAL_ALERT -> if(component is OptionalAlertcomponent) presentOptionalAlertComponent(component, linearLayout)
            BrataviaComponentType.UNKNOWN -> Log.e(javaClass.simpleName, "UNKNOWN COMPONENT" + component.type)
        }
    }

    /**
     * Builds a padded, vertically stacked box with a success or danger background and renders the
     * nested components inside it. Without nested components, nothing is added. Any style other
     * than SUCCESS gets the danger background.
     */
    private fun presentOptionalAlertComponent(alertComponent: OptionalAlertcomponent, linearLayout: LinearLayoutCompat) {
        val nestedComponents = alertComponent.components ?: return

        val nestedLinearLayout = LinearLayoutCompat(brataviaActivity)

        val padding = linearLayout.context.resources.getDimensionPixelSize(R.dimen.alert_component_padding)

        nestedLinearLayout.setPadding(padding, padding, padding, padding)

        if (alertComponent.style == AlertStyle.SUCCESS) {
            nestedLinearLayout.background = ResourcesCompat.getDrawable(nestedLinearLayout.resources, R.drawable.v1_success_background, null)
        }else{
            nestedLinearLayout.background = ResourcesCompat.getDrawable(nestedLinearLayout.resources, R.drawable.v1_danger_background, null)
        }
        nestedLinearLayout.orientation = LinearLayout.VERTICAL
        nestedLinearLayout.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Alignment sets how children sit inside the box; a null or other value centres them.
        nestedLinearLayout.gravity = when(alertComponent.alignment) {
            Alignment.LEFT -> Gravity.START
            Alignment.RIGHT -> Gravity.END
            else -> Gravity.CENTER_HORIZONTAL
        }


        // The box is attached before its children are rendered, so nested rows and radio groups
        // add themselves inside it in order.
        linearLayout.addView(nestedLinearLayout)
        for(component in nestedComponents) {
            presentComponent(component, nestedLinearLayout)
        }
    }

    /**
     * Same construction as the optional alert: padded box, success or danger background chosen by
     * style, children rendered inside; a null component list adds nothing.
     */
    private fun presentAlertComponent(alertComponent: AlertComponent, linearLayout: LinearLayoutCompat) {
        val nestedComponents = alertComponent.components ?: return

        val nestedLinearLayout = LinearLayoutCompat(brataviaActivity)

        val padding = linearLayout.context.resources.getDimensionPixelSize(R.dimen.alert_component_padding)
        val paddingTop = padding

        nestedLinearLayout.setPadding(padding, paddingTop, padding, padding)

        if (alertComponent.style == AlertStyle.SUCCESS) {
            nestedLinearLayout.background = ResourcesCompat.getDrawable(nestedLinearLayout.resources, R.drawable.v1_success_background, null)
        }else{
            nestedLinearLayout.background = ResourcesCompat.getDrawable(nestedLinearLayout.resources, R.drawable.v1_danger_background, null)
        }
        nestedLinearLayout.orientation = LinearLayout.VERTICAL
        nestedLinearLayout.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        nestedLinearLayout.gravity = when(alertComponent.alignment) {
            Alignment.LEFT -> Gravity.START
            Alignment.RIGHT -> Gravity.END
            else -> Gravity.CENTER_HORIZONTAL
        }


        linearLayout.addView(nestedLinearLayout)
        for(component in nestedComponents) {
            presentComponent(component, nestedLinearLayout)
        }
    }

    /**
     * Sets the tint of every RadioButton directly inside the group. Validation uses it to mark a
     * group red, and a click uses it to restore the theme colour. Before Lollipop, only the
     * highlight colour can be changed.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private fun tintRadioButtons(radioGroup: RadioGroup, color: Int) {
        for (i in 0 until radioGroup.childCount) {
            val child = radioGroup.getChildAt(i)
            if (child is RadioButton) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // use setButtonTintList for Lollipop and later
                    child.buttonTintList = ColorStateList.valueOf(color)
                }else {
                    child.highlightColor = color
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private fun presentRadioButtonComponent(radioButtonComponentOptional: RadioButtonComponent, linearLayout: LinearLayoutCompat) {
        val name = radioButtonComponentOptional.name ?: ""

        // Find or create RadioGroup for this component's name
        val radioGroup = radioGroups.getOrPut(name) {
            RadioGroup(brataviaActivity).apply {
                layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                linearLayout.addView(this)
            }
        }

        val radioButton = AppCompatRadioButton(brataviaActivity)

        val padding = linearLayout.context.resources.getDimensionPixelSize(R.dimen.radio_button_padding)

        radioButton.setPadding(0, padding, 0, padding)

        // Tint with the theme's primary color
        val primaryColor = ColorUtil.getPrimaryColor(v1Manager?.theme, linearLayout.resources)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // use setButtonTintList for Lollipop and later
            radioButton.buttonTintList = ColorStateList.valueOf(primaryColor)
        }else {
            radioButton.highlightColor = primaryColor
        }

        radioButton.text = radioButtonComponentOptional.label ?: ""

        // A click records this button's value under the shared name and repaints the whole group
        // in the primary colour, clearing any red tint left by a failed validation.
        radioButton.setOnClickListener {
            outputFields?.put(radioButtonComponentOptional.name ?: "", radioButtonComponentOptional.value ?: "")
            tintRadioButtons(radioGroup, primaryColor)
        }
        // Starts the field as an empty string, so a NOT_EMPTY constraint fails until the user
        // picks an option. Each later button with the same name writes the same empty value again.
        outputFields?.put(radioButtonComponentOptional.name ?: "", "")

        radioButtonComponents.getOrPut(radioButtonComponentOptional.name ?: "") { mutableListOf() }
                .add(radioButtonComponentOptional)

        radioGroup.addView(radioButton)
    }

    /**
     * Adds an empty view of the spacer's size. With 8 dp at density 2.75 the size is 22 + 0.5 =
     * 22.5, truncated to 22 px. A null padding gives a 0 px spacer.
     */
    private fun presentSpacerComponent(spacerComponent: SpacerComponent, linearLayout: LinearLayoutCompat) {
        val v = View(brataviaActivity)
        val metrics = brataviaActivity.resources.displayMetrics

        val paddingDp = spacerComponent.padding?.dpValue ?: 0f
        // round to the nearest pixel
        val paddingPx = (paddingDp * metrics.density + 0.5f).toInt()

        // In a horizontal row the size becomes the width and the spacer fills the height; in a
        // vertical layout it becomes the height and fills the width.
        if (linearLayout.orientation == LinearLayout.HORIZONTAL) {
            // Horizontal needs to be stroked out in height...
            v.layoutParams = ViewGroup.LayoutParams(paddingPx, ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            v.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, paddingPx)
        }
        linearLayout.addView(v)
    }

    /**
     * Multi-select dropdown. The label, when present, is added directly to the parent above the
     * framed spinner rather than inside the frame. Selections are stored as a list of item values.
     */
    private fun presentMultiDropdownComponent(dropdownComponent: DropdownComponent, linearLayout: LinearLayoutCompat) {
        val frameLayout = FrameLayout(brataviaActivity)
        frameLayout.layoutParams = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(0, 0, 0, linearLayout.context.resources.getDimensionPixelSize(R.dimen.dropdown_margin_bottom))
        }

        dropdownComponent.label?.let {
            val textView = AppCompatTextView(brataviaActivity)
            textView.text = dropdownComponent.label
            textView.setTypeface(v1Manager?.primaryFont, Typeface.BOLD)

            val padding = linearLayout.context.resources.getDimensionPixelSize(R.dimen.dropdown_label_padding_bottom)
            textView.setTextColor(Color.BLACK)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            textView.setPadding(0, 0, 0, padding)
            linearLayout.addView(textView)
        }

        val spinner = MultiSpinner(brataviaActivity, 0)

        frameLayout.setBackgroundResource(R.drawable.v1_input_background)

        val items: List<String> = dropdownComponent.items.map { it.label ?: "" }

        val adapter = DropdownArrayAdapter(
                brataviaActivity,
                R.layout.spinner_dropdown_item, items, v1Manager)
        spinner.setAdapter(adapter)
        // On every selection change, the callback stores a fresh list under the component name and
        // fills it with the chosen items' values. For selected indices [0, 2], that gives the
        // values of items 0 and 2, with a null value stored as an empty string.
        spinner.setItems(items, linearLayout.resources.getString(R.string.multi_dropdown_select_an_option))
        { selected ->
            val toPut = mutableListOf<String>()
            this.outputFields?.put(dropdownComponent.name ?: "", toPut)
            for (ind in selected) {
                val res = dropdownComponent.items[ind]
                toPut.add(res?.value ?: "")
            }
        }
        // For an array output, an empty list is recorded up front, so buildOutputMap sends the
        // field even when nothing is picked. Other output types leave no entry until the first
        // selection.
        if (findOutputForComponent(dropdownComponent, response?.directive?.outputs) is StringArrayOutput) {
            val toPut = mutableListOf<String>()
            outputFields?.put(dropdownComponent.name ?: "", toPut)
        }

        frameLayout.addView(spinner)

        linearLayout.addView(frameLayout)
    }

    /**
     * Single-select dropdown framed in an input background. The selected item's value is kept in
     * outputFields under the component name.
     */
    private fun presentDropdownComponent(dropdownComponent: DropdownComponent, linearLayout: LinearLayoutCompat) {
        val frameLayout = FrameLayout(brataviaActivity)
        frameLayout.layoutParams = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(0, 0, 0, linearLayout.context.resources.getDimensionPixelSize(R.dimen.dropdown_margin_bottom))
        }

        dropdownComponent.label?.let {
            val textView = AppCompatTextView(brataviaActivity)
            textView.text = dropdownComponent.label

            val padding = linearLayout.context.resources.getDimensionPixelSize(R.dimen.dropdown_label_padding_bottom)
            textView.setTypeface(v1Manager?.primaryFont, Typeface.BOLD)

            textView.setTextColor(Color.BLACK)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)

            textView.setPadding(0, 0, 0, padding)
            linearLayout.addView(textView)
        }

        val spinner = AppCompatSpinner(brataviaActivity, 0)

        frameLayout.setBackgroundResource(R.drawable.v1_input_background)

        val items: List<String> = dropdownComponent.items.map { it.label ?: "" }

        spinner.adapter = DropdownArrayAdapter(
                brataviaActivity,
                R.layout.spinner_dropdown_item, items, v1Manager)

        // Initialize the spinner based on the flow, if a value is given for it
        val output = findOutputForComponent(dropdownComponent, response?.directive?.outputs)
        // Only a StringOutput supplies an initial value, and it is recorded as the field's value
        // at once. For other output types, the field stays unset until a selection event.
        val initialValue = if (output is StringOutput) {
            this.outputFields?.put(dropdownComponent.name ?: "", output.initialValue ?: "")
            output.initialValue ?: ""
        } else {
            // Leave output fields unchanged for other output types.
            ""
        }
        // Preselects the item whose value matches the initial value. With values [a, b] and
        // initial value b, the index is 1. An empty or unmatched initial value gives -1, which
        // falls back to item 0.
        val inputIdx = dropdownComponent.items.indexOfFirst { it.value == initialValue }
        // Change the selection to the first item if we did not come back an expected value
        spinner.setSelection(if (inputIdx >= 0) inputIdx else 0)

        // The listener is attached after the initial selection is set, and from then on each
        // selection overwrites the recorded value with that item's value.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val res = dropdownComponent.items[position]
                outputFields?.put(dropdownComponent.name ?: "", res?.value ?: "")
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Do nothing
            }
        }

        frameLayout.addView(spinner)

        linearLayout.addView(frameLayout)
    }

    /**
     * Adds a text field bound to the output of the same name. The view itself is stored as the
     * field's value, so its text is read only when validation or buildOutputMap runs.
     */
    private fun presentTextFieldComponent(textFieldComponent: TextFieldComponent, linearLayoutCompat: LinearLayoutCompat) {
        val textFieldView = TextFieldView(brataviaActivity)
        val output = findOutputForComponent(textFieldComponent, response?.directive?.outputs)
        // The callback passed to the view validates just this field against its output's
        // constraints, using the output name or an empty string when there is no output.
        textFieldView.setupComponent(textFieldComponent, v1Manager?.theme, v1Manager?.primaryFont, output) {
            validateOutputField(output?.name ?: "", textFieldView)
        }
        val params = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        )
        // Inside a horizontal row, weight 1 lets text fields share the remaining width instead of
        // sizing to their content.
        if (linearLayoutCompat.orientation == LinearLayoutCompat.HORIZONTAL) {
            params.weight = 1.0f
        }
        textFieldView.layoutParams = params
        linearLayoutCompat.addView(textFieldView)
        hasTextField = true
        // A text field with no matching output records nothing and is neither validated nor sent.
        output?.let {
            outputFields?.put(it.name ?: "", textFieldView)
        }
    }

    /**
     * Returns the first output whose name equals the component's name. Only text fields and
     * dropdowns can match; any other component, or a null output list, gives null.
     */
    private fun findOutputForComponent(component: Component, outputs: List<Output>?): Output? {
        if (outputs == null) return null

        for (output in outputs) {
            if (component is TextFieldComponent && component.name == output.name)
                return output
            if (component is DropdownComponent && component.name == output.name)
                return output
        }

        return null
    }

    /**
     * Fixed-width icon button. Its click sends only this button's own name and value pair rather
     * than the whole form, but handleOnClick still validates every recorded field first.
     */
    private fun presentIconButton(buttonComponent: IconButtonComponent, linearLayout: LinearLayoutCompat) {
        val buttonView = IconButtonView(brataviaActivity)

        val iconSize = linearLayout.context.resources.getDimensionPixelSize(R.dimen.icon_button_component_size)
        val iconButtonPadding = linearLayout.context.resources.getDimensionPixelSize(R.dimen.icon_button_component_padding)

        buttonView.layoutParams = LinearLayoutCompat.LayoutParams(
                iconSize,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        )

        buttonView.setPadding(0, iconButtonPadding, 0, iconButtonPadding)

        buttonView.setIconButtonContent(buttonComponent, v1Manager?.theme, v1Manager?.primaryFont) {
            val target = buttonComponent.target
            val outputs = mapOf((buttonComponent.name ?: "") to (buttonComponent.value ?: ""))
            handleOnClick(target, null, false, outputs)
        }

        linearLayout.addView(buttonView)
    }

    /**
     * Adds a square icon. The size comes from the component's size resource, with the medium icon
     * dimension as default. The icon is tinted black unless it asks to keep its original colour; a
     * null icon gets no tint.
     */
    private fun presentIcon(iconComponent: IconComponent, linearLayout: LinearLayoutCompat) {

        val icon = ImageView(brataviaActivity)

        val iconSize = icon.resources.getDimensionPixelSize(iconComponent.size?.iconsize ?: R.dimen.icon_size_medium)

        icon.layoutParams = ViewGroup.LayoutParams(
                iconSize ,
                iconSize
        )

        icon.scaleType = ImageView.ScaleType.FIT_CENTER
        icon.setImageDrawable(IconUtil.createVectorIcon(icon.resources, iconComponent.icon))

        if (iconComponent.icon?.keepOriginalColor == false) {
            ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(Color.BLACK))
        }
        linearLayout.addView(icon)
    }

    /**
     * Linear search of the captured photos for an exact file-name match; it returns null when
     * there are no photos or no match.
     */
    private fun findPhotoByFileName(photoFileName: String?): CapturedPhoto? {
        capturedPhotos?.photoList?.let {
            for (capturedPhoto in it) {
                if (capturedPhoto.photoFileName == photoFileName)
                    return capturedPhoto
            }
        }
        return null
    }

    /**
     * Picks the image in three steps: the photo named by source, then the photo named by fallback,
     * then, only when a fallback is declared but neither name matched, the first captured photo.
     * If none applies, an empty ImageView is still added.
     */
    private fun presentImage(imageComponent: ImageComponent, linearLayout: LinearLayoutCompat) {
        val imageView = ImageView(brataviaActivity)
        imageView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        imageComponent.maxHeight?.let {
            imageView.maxHeight = it
        }

        var setImage = false
        // Decodes to the component's max height, or to the default image height dimension when
        // none is given.
        fun decodeBitmap(photoByteArray: ByteArray): Bitmap {
            return decodeBitmapIntoSize(linearLayout.resources, photoByteArray, imageComponent.maxHeight ?: linearLayout.resources.getDimensionPixelSize(R.dimen.default_image_max_height))
        }

        imageComponent.source?.let {
            findPhotoByFileName(it.name)?.let { capturedPhoto ->
                capturedPhoto.photoByteArray?.let { photoByteArray ->
                    imageView.setImageBitmap(decodeBitmap(photoByteArray))
                    setImage = true
                }
            }
        }

        if (!setImage) {
            imageComponent.fallback?.let {
                findPhotoByFileName(it.name)?.let { capturedPhoto ->
                    capturedPhoto.photoByteArray?.let { photoByteArray ->
                        imageView.setImageBitmap(decodeBitmap(photoByteArray))
                        setImage = true
                    }
                }
            }
        }

        if (!setImage && imageComponent.fallback != null) {
            capturedPhotos?.photoList?.let {
                val firstPhoto = it.firstOrNull()
                firstPhoto?.photoByteArray?.let { photoByteArray ->
                    imageView.setImageBitmap(decodeBitmap(photoByteArray))
                }
            }
        }

        linearLayout.addView(imageView)
    }

    /**
     * Decodes the bytes in two passes. The first reads only the dimensions; the second decodes
     * with a sample size chosen for the required height, with width left unconstrained. The result
     * is then redrawn with rounded corners and a theme-coloured outline onto a new bitmap of the
     * same size.
     */
    fun decodeBitmapIntoSize(res: Resources, photoByteArray: ByteArray, reqHeight: Int): Bitmap {
        // Get initialBitmap and set inSampleSize
        val parsedBitmap = BitmapFactory.Options().run {
            inJustDecodeBounds = true
            BitmapFactory.decodeByteArray(photoByteArray, 0, photoByteArray.size, this)
            inSampleSize = BrataviaBitmapUtil.calculateInSampleSize(this, Integer.MAX_VALUE, reqHeight)
            inJustDecodeBounds = false
            BitmapFactory.decodeByteArray(photoByteArray, 0, photoByteArray.size, this)
        }

        // Create final bitmap
        val finalBitmap = Bitmap.createBitmap(parsedBitmap.width, parsedBitmap.height, parsedBitmap.config)
        val canvas = Canvas(finalBitmap)
        val strokePaint = Paint()
        val strokeWidth = res.getDimension(R.dimen.image_stroke_width)
        val strokeRadius = res.getDimension(R.dimen.image_rounded_corners)
        strokePaint.color = ColorUtil.getPrimaryColor(v1Manager?.theme, res)
        strokePaint.strokeWidth = strokeWidth
        strokePaint.style = Paint.Style.STROKE
        // For a stroke width of 4 px on a 200 × 100 bitmap, the outline rectangle runs from (2, 2)
        // to (196, 96) with the corner radius from resources.
        canvas.drawRoundRect(RectF(strokeWidth/2, strokeWidth/2,
                        parsedBitmap.width - strokeWidth, parsedBitmap.height - strokeWidth),
                strokeRadius, strokeRadius, strokePaint)

        val bitmapPaint = Paint()
        bitmapPaint.isAntiAlias = true
        // CLAMP shader paint fills the same rounded rectangle with the photo, drawn after the
        // outline, so the image takes the rounded shape.
        bitmapPaint.shader = BitmapShader(parsedBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        canvas.drawRoundRect(RectF(strokeWidth/2, strokeWidth/2,
                        parsedBitmap.width - strokeWidth, parsedBitmap.height - strokeWidth),
                strokeRadius, strokeRadius, bitmapPaint)

        return finalBitmap
    }

    /**
     * When an alternate target exists, camera permission is not granted and the system reports
     * that a rationale should be shown, the button uses its fallback. A click then goes only to
     * the alternate target. Otherwise both targets are passed on so the action handler can choose.
     */
    private fun presentButton(buttonComponent: ButtonComponent, linearLayout: LinearLayoutCompat) {

        val useFallbackAction = buttonComponent.alternateTarget != null
                && ActivityCompat.checkSelfPermission(brataviaActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.shouldShowRequestPermissionRationale(brataviaActivity, Manifest.permission.CAMERA)

        val buttonView = ButtonView(brataviaActivity)

        val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val buttonMargin = linearLayout.context.resources.getDimensionPixelSize(R.dimen.button_component_margin)
        layoutParams.bottomMargin = buttonMargin
        layoutParams.topMargin = buttonMargin

        buttonView.layoutParams = layoutParams

        buttonView.setupButton(buttonComponent, v1Manager?.theme, v1Manager?.primaryFont, useFallbackAction) {
            when {
                useFallbackAction -> { handleOnClick(buttonComponent.alternateTarget, null, false, buildOutputMap()) }
                else -> { handleOnClick(buttonComponent.target, buttonComponent.alternateTarget, false, buildOutputMap()) }
            }
        }

        linearLayout.addView(buttonView)
    }

    /**
     * Lays out the row's children in a nested layout, centred horizontally. Above a font scale of
     * 1.2 (for example 1.3) the layout is vertical, so large text does not squeeze the children
     * side by side.
     */
    private fun presentRow(rowComponent: RowComponent, linearLayout: LinearLayoutCompat) {

        val linear = LinearLayoutCompat(brataviaActivity)
        if(linearLayout.resources.configuration.fontScale > FONT_SCALE_SHOW_VERTICAL) {
            linear.orientation = LinearLayoutCompat.VERTICAL
        } else {
            linear.orientation = LinearLayoutCompat.HORIZONTAL
        }
        linear.layoutParams = ViewGroup.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        )

        linear.gravity = Gravity.CENTER_HORIZONTAL

        linearLayout.addView(linear)

        for ((index,component) in rowComponent.components.withIndex()) {
            // A hidden low-padding spacer goes before every child except the first, so three
            // children get two spacers.
            if (index != 0) {
                // Add a spacer between consecutive components
                presentSpacerComponent(SpacerComponent(SpacerStyle.HIDDEN, ComponentScreenPadding.LOW), linear)
            }
            presentComponent(component, linear)
        }
    }

    /**
     * Adds a text view whose alignment, size and font come from the component. Link markup in the
     * text becomes clickable spans that run actions.
     */
    private fun presentTextComponent(textComponent: TextComponent, linearLayout: LinearLayoutCompat) {
        val textView = TextView(brataviaActivity)
        val layoutParams = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        )

        textView.layoutParams = layoutParams
        // Layout gravity positions the view in its parent, while gravity and textAlignment align
        // the text inside it. Null or any other alignment centres both.
        when (textComponent.alignment) {
            Alignment.LEFT -> {
                layoutParams.gravity = Gravity.START
                textView.gravity = Gravity.START
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                }
            }
            Alignment.RIGHT -> {
                layoutParams.gravity = Gravity.END
                textView.gravity = Gravity.END
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.textAlignment = View.TEXT_ALIGNMENT_VIEW_END
                }
            }
            else -> {
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                textView.gravity = Gravity.CENTER_HORIZONTAL
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                }
            }
        }

        val padding = linearLayout.context.resources.getDimensionPixelSize(R.dimen.text_component_padding)
        textView.setPadding(padding, padding, padding, padding)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextComponentSize(textComponent.style))

        when (textComponent.style) {
            TextStyle.BOLD -> textView.setTypeface(v1Manager?.primaryFont, Typeface.BOLD)
            TextStyle.TITLE -> textView.setTypeface(v1Manager?.titleFont)
            else -> textView.setTypeface(v1Manager?.primaryFont)
        }

        textView.setTextColor(Color.BLACK)

        // Parses the link's target JSON into an Action and runs it with the loading screen and the
        // full form values. The returned Boolean is the validation result of handleOnClick.
        val replace: (String) -> Boolean = {
            val action = BrataviaActionAdapter().fromJson(it)
            handleOnClick(action, null, true, buildOutputMap())
        }

        // When no spannable string is returned, the raw text is shown without link handling.
        val linkedSS = TextUtil.createLinkSpannableString(textComponent.text ?: "", replace)
        if (linkedSS != null) {
            textView.text = linkedSS
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.setLinkTextColor(ColorUtil.getLinkColor(v1Manager?.theme, linearLayout.resources))
        }else{
            textView.text = textComponent.text
        }

        linearLayout.addView(textView)
    }

    /**
     * Maps text styles to sp sizes: title 26, bold 16, paragraph 14, subtle, minimal and contrast
     * 13, and 16 for null or any other style.
     */
    private fun getTextComponentSize(style: TextStyle?): Float {
        when (style) {
            TextStyle.TITLE -> return 26f
            TextStyle.BOLD -> return 16f
            TextStyle.SUBTLE, TextStyle.MINIMAL, TextStyle.CONTRAST-> return 13f
            TextStyle.PARAGRAPH -> return 14f
            else -> return 16f
        }
    }

    /**
     * Adds a full-width breadcrumb view with equal top and bottom margins, filled with the theme
     * colours and primary font.
     */
    private fun presentBreadcrumbsComponent(breadcrumbComponent: BreadcrumbComponent, linearLayout: LinearLayoutCompat) {
        val breadcumbsView = BreadcrumbsView(brataviaActivity)

        val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        breadcumbsView.layoutParams = layoutParams

        val breadcrumbVerticalMargin = linearLayout.resources.getDimensionPixelSize(R.dimen.breadcrumbs_vertical_margin)
        layoutParams.setMargins(0, breadcrumbVerticalMargin, 0, breadcrumbVerticalMargin)

        breadcumbsView.addBreadcrumbs(breadcrumbComponent, v1Manager?.theme, v1Manager?.primaryFont)
        linearLayout.addView(breadcumbsView)
    }

    /**
     * Checks every recorded field first. If all pass, the action goes to the handler, using the
     * alternate-target variant when an alternate is supplied. If any field fails, a toast shows
     * the directive's constraint message or a default text. The return value tells the caller
     * whether validation passed.
     */
    internal fun handleOnClick(target: Action?, alternateTarget: Action?, showLoadingScreen: Boolean = false, outputData: Map<String, Any>): Boolean {

        val isValid = validateOutputConstraints()

        if(isValid){
            if(alternateTarget != null) {
                v1ActionHandler.handleOnClickWithAlternateTarget(target, alternateTarget, showLoadingScreen, outputData)
            }else{
                v1ActionHandler.handleOnClick(target, showLoadingScreen, outputData)
            }
        }else{
            // Controlling Flow didn't meet the constraints. Display an error.
            Toast.makeText(brataviaActivity, response?.directive?.messages?.constraintsNotMet
                    ?: "Unable to validate output constraints",Toast.LENGTH_SHORT).show()
        }
        return isValid
    }

    // Runs validate constraints and tints all unfinished fields red
    private fun validateOutputConstraints(): Boolean {
        // Without outputFields, nothing is valid.
        val outputFieldsLocal = outputFields ?: return false
        // Collects the failing fields, so every field is checked and every failing radio group is
        // tinted red, not just the first failure. The result is true only when that list is empty.
        return outputFieldsLocal.filter { (outputFieldKey, outputData) ->
            val isValid = validateOutputField(outputFieldKey, outputData)

            if(!isValid) {
                if (radioButtonComponents[outputFieldKey] != null) {
                    val radioGroup = radioGroups[outputFieldKey]
                    radioGroup?.let { tintRadioButtons(radioGroup, Color.RED) }
                }
            }

            return@filter !isValid
        }.isEmpty()
    }

    /**
     * Reads the current text of a TextFieldView, or the string form of any other value, and parses
     * it as a whole date.
     */
    private fun parseOutputDate(outputData: Any?): Date? {
        return if (outputData is TextFieldView) {
            parseWholeDate(outputData.getTextFieldValue())
        } else {
            parseWholeDate(outputData?.toString())
        }
    }

    /**
     * Accepts the text only when the parse consumed all of it. For 2021-05-04x, the date part
     * parses but the position stops at 10 of 11 characters, so the result is null.
     */
    private fun parseWholeDate(text: String?): Date? {
        val position = ParsePosition(0)
        val date = dateFormat.parse(text, position)
        return if (position.index == text?.length) date else null
    }

    /**
     * Any exception counts as a failed constraint. For example, an unparseable date under
     * PAST_DATE or SANE_DATE makes the non-null assertion throw, which is logged here and returns
     * false.
     */
    private fun isConstraintMet(constraint: OutputConstraint, outputData: Any?): Boolean {
        try {
            return when (constraint) {
                OutputConstraint.FORMATTED_DATE -> {
                    parseOutputDate (outputData) != null
                }
                OutputConstraint.PAST_DATE -> {
                    // Requires the parsed date to be strictly before the current time.
                    parseOutputDate (outputData)!!.time < System.currentTimeMillis()
                }
                OutputConstraint.SANE_DATE -> {
                    // Requires the parsed date to be strictly after 1900-01-01.
                    parseOutputDate(outputData)!!.time > this@V1ScreenPresenter.dateFormat.parse("1900-01-01")!!.time
                }
                OutputConstraint.NOT_EMPTY -> {
                    // A text field is checked by its current text; for other values a null counts
                    // as empty, so an unselected radio field stored as an empty string fails.
                    if (outputData is TextFieldView) {
                        outputData.getTextFieldValue().isNotEmpty()
                    } else {
                        outputData?.toString()?.isNotEmpty() ?: false
                    }
                }
                // Unrecognised constraints always pass.
                OutputConstraint.UNKNOWN -> true
            }
        } catch (e: Exception) {
            Log.e("V1ScreenPresenter", "Unable to validate output constraints", e)
            return false
        }

    }

    /***
     * This method validates a field against the output constraints specified by the directive.
     */
    private fun validateOutputField(outputFieldKey: String, outputData: Any?): Boolean {
        // Only StringOutput outputs have constraints, getting any other types skips validation.
        val output = response?.directive?.outputs?.firstOrNull { output -> output.name == outputFieldKey }

        // Any output type without constraints is always "valid".
        if (output !is StringOutput) return true

        // An output with no constraint list passes, and every listed constraint must hold. An
        // empty list therefore passes too.
        val constraints = output.constraints ?: return true

        // For each constraint, if the outputData returns false (predicate with a negation), accumulate into a list and collect the filter
        return constraints.filter { !isConstraintMet(it, outputData) }.isEmpty()
    }

    /**
     * Builds the action payload from the directive's outputs, in their order, reading each from
     * outputFields. Text fields contribute their current text; strings and lists go in as they
     * are. Outputs with no recorded value, or a value of any other type, are left out.
     */
    internal fun buildOutputMap(): MutableMap<String, Any> {
        val outputMap = mutableMapOf<String, Any>()
        // Without directive outputs, the payload is empty even when fields were recorded.
        val outputs = response?.directive?.outputs ?: return outputMap
        for (output in outputs) {
            val outputData = outputFields?.get(output.name)

            // Add different Output objects from outputFields based on possible types
            when(outputData) {
                is TextFieldView -> outputMap.put(output.name!!, outputData.getTextFieldValue())
                is String -> outputMap.put(output.name!!, outputData)
                is List<*> -> outputMap.put(output.name!!, outputData)
            }
        }
        // Recorded fields that match no directive output are never sent.
        return outputMap
    }
}
