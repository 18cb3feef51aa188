/*
 * Draws a fixed 8 dp vertical gap as a composable spacer.
 */
package unnamed

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private val sectionFieldSpacerHeight = 8.dp

@Composable
fun SectionFieldSpacer() {
    Spacer(modifier = Modifier.height(sectionFieldSpacerHeight))
}
