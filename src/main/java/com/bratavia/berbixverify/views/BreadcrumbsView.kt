/*
 * Builds a horizontal breadcrumb strip. addBreadcrumbs creates a BreadcrumbItemView for each
 * component item and adds it to breadcrumbLayout. It puts a dotted spacer image in spacerLayout
 * before every item except the very first. isFirst persists across calls, so a second
 * addBreadcrumbs call also begins with a spacer.
 */
package com.bratavia.berbixverify.views

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.res.ResourcesCompat
import com.bratavia.berbixverify.R
import com.bratavia.berbixverify.datatypes.BreadcrumbComponent
import com.bratavia.berbixverify.datatypes.V1Theme

class BreadcrumbsView(context: Context) : FrameLayout(context) {
    private var breadcrumbLayout: LinearLayoutCompat? = null
    private var spacerLayout: LinearLayoutCompat? = null
    var isFirst = true

    init {
        inflate(context, R.layout.breadcrumbs_view, this)
        breadcrumbLayout = findViewById(R.id.breadcrumb_layout)
        spacerLayout = findViewById(R.id.spacer_layout)
        // Fills the parent's width with weight 1, centered horizontally; these are LinearLayout
        // params.
        layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            weight = 1f
        }
        isFirst = true
    }

    fun addBreadcrumbs(component: BreadcrumbComponent, theme: V1Theme?, primaryFont: Typeface?) {
        for (item in component.items) {
            // Spacers go into spacerLayout, a separate container from the items.
            if (!isFirst) addSpacerView()
            BreadcrumbItemView(context).also {
                it.setBreadCrumbItem(item, theme, primaryFont)
                breadcrumbLayout?.addView(it)
            }
            isFirst = false
        }
    }

    private fun addSpacerView() {
        val spacer = ImageView(context)
        val size = resources.getDimensionPixelSize(R.dimen.breadcrumb_circle_size)
        val width = resources.getDimensionPixelSize(R.dimen.breadcrumbs_spacer_width)
        val padding = resources.getDimensionPixelSize(R.dimen.breadcrumbs_spacer_padding)
        // Spacer width plus one circle size minus both paddings, e.g. width 20, size 24 and
        // padding 4 give 36.
        spacer.layoutParams = LinearLayout.LayoutParams(width + size - 2 * padding, LayoutParams.WRAP_CONTENT)
        // Half a circle of horizontal padding on each side insets the dotted image.
        spacer.setPadding(size / 2, 0, size / 2, 0)
        spacer.minimumHeight = resources.getDimensionPixelSize(R.dimen.breadcrumb_circle_size)
        spacer.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.breadcrumb_spacer_dotted, null))
        spacer.setLayerType(LAYER_TYPE_SOFTWARE, null )
        spacerLayout?.addView(spacer)
    }
}
