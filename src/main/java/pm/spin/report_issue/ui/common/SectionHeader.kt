/*
 * Renders a section title as one Text in the theme's subtitle1 style, passing the caller's
 * modifier straight through for layout.
 */
package pm.spin.report_issue.ui.common

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun SectionHeader(
    value: String,
    modifier: Modifier = Modifier
) {
    Text(
        modifier = modifier,
        text = value,
        style = MaterialTheme.typography.subtitle1
    )
}
