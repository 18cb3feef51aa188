/*
 * Shows one breadcrumb step as a circled counter, an icon and a label, styled by the step's state.
 * setBreadCrumbItem sets the texts and a bold font, then builds a fresh oval GradientDrawable of
 * breadcrumb_circle_size as the counter background. ACTIVE gets a gray fill and a thicker stroke
 * in the breadcrumb color. DONE fills the circle with the breadcrumb color, clears the counter
 * text and shows the tinted icon. INACTVE and any other state get a gray fill with a thin black
 * stroke.
 */
package com.bratavia.berbixverify.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bratavia.berbixverify.R
import com.bratavia.berbixverify.datatypes.BreadcrumbItems
import com.bratavia.berbixverify.datatypes.BreadcrumbState
import com.bratavia.berbixverify.datatypes.V1Theme
import com.bratavia.berbixverify.util.ColorUtil

class BreadcrumbItemView(context: Context) : ConstraintLayout(context) {

    /**
     * Views looked up in the inflated layout; each is set once in init.
     */
    private var counter: TextView
    private var icon: ImageView
    private var label: TextView

    init {
        // Inflation must come before the findViewById calls, which look up the children added
        // here.
        inflate(context, R.layout.breadcrumb_item_view, this)
        counter = findViewById(R.id.counter)
        icon = findViewById(R.id.icon)
        label = findViewById(R.id.label)
    }

    fun setBreadCrumbItem(breadcrumbItem: BreadcrumbItems, theme: V1Theme?, primaryFont: Typeface?) {
        this.label.text = breadcrumbItem.label
        this.counter.text = breadcrumbItem.counter
        // With a null font, setTypeface applies bold to the default typeface.
        this.label.setTypeface(primaryFont, Typeface.BOLD)
        this.counter.setTypeface(primaryFont, Typeface.BOLD)
        val circleSize = resources.getDimensionPixelSize(R.dimen.breadcrumb_circle_size)
        when (breadcrumbItem.state) {
            BreadcrumbState.ACTIVE -> {
                // The counter text color is derived from the gray fill it sits on.
                val counterTextColor = ColorUtil.getReadableColor(resources.getColor(R.color.v1_color_gray200))
                counter.setTextColor(counterTextColor)
                val drawableCircle = GradientDrawable()
                drawableCircle.shape = GradientDrawable.OVAL
                drawableCircle.setSize(circleSize, circleSize)
                drawableCircle.setColor(resources.getColor(R.color.v1_color_gray200))
                val breadcrumbColor = ColorUtil.getBreadcrumbColor(theme, resources)
                // The stroke here is 8 pixels wide, double the 4 used by every other state.
                drawableCircle.setStroke(8, breadcrumbColor)
                // The label takes the breadcrumb color only when getReadableColor returns white
                // for it; otherwise the label is black.
                label.setTextColor(ColorStateList.valueOf(if (Color.WHITE == ColorUtil.getReadableColor(breadcrumbColor)) breadcrumbColor else Color.BLACK))
                counter.background = drawableCircle
            }
            BreadcrumbState.INACTVE -> {
                val counterTextColor = ColorUtil.getReadableColor(resources.getColor(R.color.v1_color_gray200))
                counter.setTextColor(counterTextColor)
                val drawableCircle = GradientDrawable()
                drawableCircle.shape = GradientDrawable.OVAL
                drawableCircle.setSize(circleSize, circleSize)
                drawableCircle.setColor(resources.getColor(R.color.v1_color_gray200))
                drawableCircle.setStroke(4, Color.BLACK)
                label.setTextColor(ColorStateList.valueOf(Color.BLACK))
                counter.background = drawableCircle
            }
            BreadcrumbState.DONE -> {
                // The icon tint is derived from the breadcrumb color that fills the circle.
                val counterTextColor = ColorUtil.getReadableColor(ColorUtil.getBreadcrumbColor(theme, resources))
                val drawableCircle = GradientDrawable()
                drawableCircle.shape = GradientDrawable.OVAL
                drawableCircle.setSize(circleSize, circleSize)
                drawableCircle.setColor(ColorUtil.getBreadcrumbColor(theme, resources))
                drawableCircle.setStroke(4, Color.BLACK)
                label.setTextColor(ColorStateList.valueOf(Color.BLACK))
                counter.background = drawableCircle
                // Clearing the counter text leaves only the icon over the filled circle.
                counter.text = ""
                icon.visibility = View.VISIBLE
                // imageTintList exists only from API 21, so older devices show the icon untinted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    icon.imageTintList = ColorStateList.valueOf(counterTextColor)
                }
            }
            else -> {
                // Any other state gets the same styling as INACTVE.
                val counterTextColor = ColorUtil.getReadableColor(resources.getColor(R.color.v1_color_gray200))
                counter.setTextColor(counterTextColor)
                val drawableCircle = GradientDrawable()
                drawableCircle.shape = GradientDrawable.OVAL
                drawableCircle.setSize(circleSize, circleSize)
                drawableCircle.setColor(resources.getColor(R.color.v1_color_gray200))
                drawableCircle.setStroke(4, Color.BLACK)
                label.setTextColor(ColorStateList.valueOf(Color.BLACK))
                counter.background = drawableCircle
            }
        }
    }
}
