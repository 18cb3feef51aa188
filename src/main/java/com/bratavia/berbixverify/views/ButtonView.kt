/*
 * Builds a centered button from a ButtonComponent, with its label, icon, theme colors and
 * typeface, and swaps its content for a loading spinner when clicked. The constructor inflates the
 * layout and finds the button and progress bar. setupButton then configures both and installs the
 * click listener. The caller's callback decides what a click leaves behind: true keeps the loading
 * state, while false makes the listener call setupButton again to restore the button. setupButton
 * can therefore run many times on the same view and re-sets every property it touches.
 */
package com.bratavia.berbixverify.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.bratavia.berbixverify.R
import com.bratavia.berbixverify.datatypes.ButtonComponent
import com.bratavia.berbixverify.datatypes.ButtonStyle
import com.bratavia.berbixverify.datatypes.V1Theme
import com.bratavia.berbixverify.util.ColorUtil
import com.bratavia.berbixverify.util.IconUtil

class ButtonView @JvmOverloads constructor(
    context: Context
) : FrameLayout(context) {

    val button: Button
    val iconButtonLoadingProgressBar: ProgressBar

    init {
        // Inflation must come first, because the findViewById calls below only find the button and
        // progress bar once the layout has been added as children of this view.
        inflate(context, R.layout.button_view, this)
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        }
        button = findViewById(R.id.button)
        iconButtonLoadingProgressBar = findViewById(R.id.loading_progress_bar)
        layoutParams = params
    }

    /**
     * useFallbackAction picks alternateLabel and alternateIcon instead of label and icon. The
     * callback returns whether it has taken over the click.
     */
    fun setupButton(component: ButtonComponent, theme: V1Theme?, typeface: Typeface?, useFallbackAction: Boolean, callback: (buttonClicked: View) -> Boolean) {
        button.gravity = Gravity.CENTER
        button.setTextSize(COMPLEX_UNIT_SP, 16f)

        val bp = resources.getDimensionPixelSize(R.dimen.button_component_padding)
        button.setPadding(bp, bp, bp, bp)
        button.isAllCaps = false

        val icon: VectorDrawableCompat?
        if (useFallbackAction) {
            button.text = component.alternateLabel
            icon = IconUtil.createVectorIcon(
                    resources,
                    component.alternateIcon
            )
        } else {
            button.text = component.label
            icon = IconUtil.createVectorIcon(
                resources,
                component.icon
            )
        }
        val size = button.resources.getDimensionPixelSize(R.dimen.button_compound_drawable_icon_size)
        // setCompoundDrawables draws with the drawable's own bounds, so the icon is sized here to
        // a square of the configured dimension. A null icon leaves the start slot empty.
        icon?.setBounds(0, 0, size, size)
        button.setCompoundDrawables(icon, null, null, null)
        button.compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.button_compound_drawable_padding)
        // Show the progress bar in place of the label; restore the button if the callback did not handle the click
        button.setOnClickListener { v ->
            button.text = null
            button.setCompoundDrawables(null, null, null, null)
            // Pinning the layout size to the current pixel size keeps the button from shrinking
            // once its text and icon are cleared, so the spinner shows over a button of unchanged
            // size.
            button.layoutParams.width = button.width
            button.layoutParams.height = button.height
            iconButtonLoadingProgressBar.visibility = View.VISIBLE
            if(!callback(v)) {
                setupButton(component, theme, typeface, useFallbackAction, callback)
                iconButtonLoadingProgressBar.visibility = View.GONE
            }
        }
        val textColor: ColorStateList
        val bgTint: ColorStateList
        // Any style other than SECONDARY uses the primary theme color. The text color is the
        // readable variant of the background color, and the spinner shares it so it stays visible
        // against the button.
        when (component.style) {
            ButtonStyle.SECONDARY -> {
                val color = ColorUtil.getReadableColor(ColorUtil.getSecondaryColor(theme, resources))
                textColor = ColorStateList.valueOf(color)
                bgTint = ColorStateList.valueOf(ColorUtil.getSecondaryColor(theme, resources))
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    iconButtonLoadingProgressBar.indeterminateTintList = ColorStateList.valueOf(color)
                }
            }
            else -> {
                val color = ColorUtil.getReadableColor(ColorUtil.getPrimaryColor(theme, resources))
                textColor = ColorStateList.valueOf(color)
                bgTint = ColorStateList.valueOf(ColorUtil.getPrimaryColor(theme, resources))
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    iconButtonLoadingProgressBar.indeterminateTintList = ColorStateList.valueOf(color)
                }
            }
        }
        button.typeface = typeface
        button.setTextColor(textColor)
        // When component.icon is null the comparison is false, so the icon is only tinted when
        // keepOriginalColor is explicitly false.
        if (component.icon?.keepOriginalColor == false) {
            TextViewCompat.setCompoundDrawableTintList(button, textColor)
        }
        ViewCompat.setBackgroundTintList(button, bgTint)
    }
}
