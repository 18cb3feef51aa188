/*
 * Wraps the Material Checkbox with its checked color fixed to the theme's blue, while the caller
 * supplies checked state, callback and modifier.
 */
package pm.spin.compose.components

import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import pm.spin.compose.theme.CheckBoxBlueColor as checkBoxBlueColor

@Composable
fun BlueCheckBox(
    checked: Boolean,
    modifier: Modifier = Modifier,
    onCheckedChange: ((Boolean) -> Unit)?,
) {
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        colors = CheckboxDefaults.colors(
            checkedColor = checkBoxBlueColor
        ),
    )
}
