/*
 * Shows an icon button with a label, tinted from the theme, and replaces the icon with a loading
 * spinner while a click is handled. The constructor inflates the layout, stacks the children
 * vertically and centers them. setIconButtonContent then sets the icon, its pressed and normal
 * colors, the label and the click listener. The colors come from a state list in which a pressed
 * icon uses the primary color and an unpressed, enabled one uses the secondary color. The
 * callback's result decides whether the spinner stays (true) or the icon comes back (false).
 */
package com.bratavia.berbixverify.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import com.bratavia.berbixverify.R
import com.bratavia.berbixverify.datatypes.IconButtonComponent
import com.bratavia.berbixverify.datatypes.V1Theme
import com.bratavia.berbixverify.util.ColorUtil
import com.bratavia.berbixverify.util.IconUtil

class IconButtonView @JvmOverloads constructor(
    context: Context
) : LinearLayoutCompat(context) {

    val iconButtonIcon: AppCompatImageButton
    val iconButtonText: TextView
    val iconButtonLoadingProgressBar: ProgressBar

    init {
        inflate(context, R.layout.icon_button_view, this)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }
        iconButtonIcon = findViewById(R.id.icon_button_icon)
        iconButtonText = findViewById(R.id.icon_button_text)
        iconButtonLoadingProgressBar = findViewById(R.id.loading_progress_bar)
        gravity = Gravity.CENTER
        orientation = VERTICAL
        layoutParams = params
    }

    fun setIconButtonContent(component: IconButtonComponent, theme: V1Theme?, typeface: Typeface?, callback: (buttonClicked: View) -> Boolean) {
        iconButtonIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        iconButtonIcon.setImageDrawable(IconUtil.createVectorIcon(
            iconButtonIcon.resources,
            component.icon
        ))
        // A state list picks the first entry that matches, so order matters here. An icon that is
        // both pressed and enabled matches the pressed entry first and gets the primary color.
        val states = arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_enabled))
        ViewCompat.setBackgroundTintList(
                iconButtonIcon,
                ColorStateList(
                        states,
                        intArrayOf(
                                ColorUtil.getPrimaryColor(theme, resources),
                                ColorUtil.getSecondaryColor(theme, resources)
                        )
                )
        )

        val drawable = iconButtonIcon.background
        if (drawable is GradientDrawable) {
            drawable.setStroke(resources.getDimensionPixelSize(R.dimen.icon_button_stroke), resources.getColor(R.color.v1_color_gray500))
            // On API 21 and up, the fill color is set on the GradientDrawable itself and the tint
            // is removed, since a tint would also recolor the gray stroke. Older versions keep the
            // tint set above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ViewCompat.setBackgroundTintList(iconButtonIcon, null)
                drawable.color = ColorStateList(
                        states,
                        intArrayOf(
                                ColorUtil.getPrimaryColor(theme, resources),
                                ColorUtil.getSecondaryColor(theme, resources)
                        )
                )
            }
        }
        // The icon colors follow the same state order as the background, each made readable
        // against that state's background color. A null icon skips this.
        if (component.icon?.keepOriginalColor == false) {
            ImageViewCompat.setImageTintList(
                    iconButtonIcon,
                    ColorStateList(states,
                            intArrayOf(
                                    // Primary color -> use readable color to always have a contrast on the button
                                    ColorUtil.getReadableColor(ColorUtil.getPrimaryColor(theme, resources)),
                                    // Secondary color -> use readable color to always have contrast on the button
                                    ColorUtil.getReadableColor(ColorUtil.getSecondaryColor(theme, resources))
                            )
                    )
            )
        }
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            // The spinner is tinted with the primary color. Setting the indeterminate tint needs
            // API 21.
            iconButtonLoadingProgressBar.indeterminateTintList = ColorStateList.valueOf(ColorUtil.getPrimaryColor(theme, resources))
        }
        iconButtonText.text = component.label
        iconButtonText.typeface = typeface
        // A click only changes visibility: the label stays, the icon is hidden and the spinner
        // takes its place. A false result from the callback swaps them back without re-running
        // this setup.
        iconButtonIcon.setOnClickListener { v ->
            iconButtonLoadingProgressBar.visibility = View.VISIBLE
            iconButtonIcon.visibility = View.GONE
            if(!callback(v)) {
                iconButtonLoadingProgressBar.visibility = View.GONE
                iconButtonIcon.visibility = View.VISIBLE
            }
        }
    }
}
