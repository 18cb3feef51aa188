/*
 * Renders one string as a heading in MaterialTheme's h6 style, passing the caller's modifier
 * straight to Text.
 */
package pm.spin.report_issue.ui.common

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun IssueHeader(value: String, modifier: Modifier = Modifier) {
    Text(text = value, modifier = modifier, style = MaterialTheme.typography.h6)
}
