/*
 * Full-width, 36dp-high Material button that shows its label in upper case. It exposes its enabled
 * state through a test tag.
 */
package pm.spin.report_issue.ui.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp

@Composable
fun ActionButton(text: String, onClick: () -> Unit, enabled: Boolean, modifier: Modifier = Modifier) {
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(36.dp)
            .semantics {
                // The tag changes with enabled, so UI tests can locate the button and check its
                // state by tag alone.
                testTag = if (enabled) "action-button-enabled" else "action-button-disabled"
            },
        enabled = enabled
    ) {
        Text(text.uppercase())
    }
}
