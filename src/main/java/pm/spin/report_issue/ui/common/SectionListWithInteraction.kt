/*
 * Draws a list of checkbox rows labelled by string resources and reports each toggle to the caller
 * with that row's resource id and new checked value. SectionListWithInteraction picks the layout
 * by item count: up to five items form one full-width column, and more are split across two
 * equal-weight columns, both built by OneColumnLayout. No checked state is held here. The caller's
 * map supplies every checkbox value, so a toggle only shows once the caller passes back an updated
 * map.
 */
package pm.spin.report_issue.ui.common

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import pm.spin.compose.components.BlueCheckBox

/**
 * A map of exactly five items still gets one column, and six switches to two.
 */
private const val ONE_COLUMN_LAYOUT_MAX_ITEMS = 5

private val sectionListVerticalArrangement = Arrangement.spacedBy(8.dp)
private val distanceBetweenCheckboxAndText = 12.dp

@Composable
fun SectionListWithInteraction(
    items: Map<Int, Boolean>,
    itemOnChange: (Int, Boolean) -> Unit
) {
    if (items.size <= ONE_COLUMN_LAYOUT_MAX_ITEMS) {
        OneColumnLayout(items, itemOnChange, Modifier.fillMaxWidth())
    } else {
        TwoColumnsLayout(items, itemOnChange)
    }
}

@Composable
private fun TwoColumnsLayout(
    items: Map<Int, Boolean>,
    itemOnChange: (Int, Boolean) -> Unit
) {
                              Row {
        // Positions 0 through 4 inclusive give the left column the first five entries, so eight
        // items split into five on the left and three on the right.
        OneColumnLayout(
            items.takeFrom(0, 4),
            itemOnChange,
            Modifier.weight(0.5f)
        )
        // Takes position 5 onward. Split order follows the map's iteration order.
        OneColumnLayout(
            items.takeFrom(5, items.size),
            itemOnChange,
            Modifier.weight(0.5f)
        )
    }
}

@Composable
private fun OneColumnLayout(
    items: Map<Int, Boolean>,
    itemOnChange: (Int, Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = sectionListVerticalArrangement
    ) {
        // Keys are string resource ids, so each label can appear only once in the list.
        items.forEach { (textResId, checked) ->
            SectionListItemWithInteraction(
                textResId = textResId,
                checked = checked,
                onCheckedChange = { itemOnChange(textResId, it) }
            )
        }
    }
}

@Composable
private fun SectionListItemWithInteraction(
    @StringRes textResId: Int,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        BlueCheckBox(checked, onCheckedChange = onCheckedChange)
        Spacer(modifier = Modifier.width(distanceBetweenCheckboxAndText))
        Text(
            text = LocalContext.current.getString(textResId),
            style = MaterialTheme.typography.body1
        )
    }
}

// Keeps the entries whose position in the map lies within startIndex..endIndex, both inclusive.
private fun Map<Int, Boolean>.takeFrom(startIndex: Int, endIndex: Int) =
    entries.filter { keys.indexOf(it.key) in startIndex..endIndex }.associate { (k, v) -> k to v }
