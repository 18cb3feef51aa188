/*
 * Shows a modal alert with an icon, a centred title, a description and two text buttons, and hides
 * itself once either button is pressed. AlertWithIcon keeps a remembered visibility flag and,
 * while it is true, opens a Dialog whose content comes from DialogContentLayout. That layout
 * stacks DialogContent above Buttons inside a Surface. Each button first runs the caller's action
 * and then clears the flag, so the Dialog leaves composition on the next recomposition. The
 * top-level padding, size and colour values are shared by the content and button rows.
 */
package pm.spin.compose.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.paddingFromBaseline
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

private val contentRowPaddingValues = PaddingValues(
    16.dp
)

private val buttonsRowPaddingValues = PaddingValues(
    16.dp
)

/**
 * The top byte of each colour is alpha, so the title is black at 0xDE/0xFF (about 87%) opacity and
 * the description is black at 0x99/0xFF (60%) opacity.
 */
private val colorTitle = Color(0xDE000000)
private val colorDescription = Color(0x99000000)

private val iconSize = 24.dp
/**
 * Measured from the top of the title to its first text baseline, not to the top of its glyphs.
 */
private val titleBaseLineTopPadding = 24.dp
private val paddingTitleDescription = 24.dp

@Composable
fun AlertWithIcon(
    icon: ImageVector,
    title: String,
    description: String,
    positiveActionText: String,
    onPositiveActionClick: () -> Unit,
    negativeActionText: String,
    onNegativeActionClick: () -> Unit,
) {
    // Starts true, so the dialog shows on first composition. Only the button callbacks below set
    // it to false, and remember keeps that false value, so the dialog stays hidden while this call
    // remains in composition.
    var showDialog by remember { mutableStateOf(true) }

    if (showDialog) {
        // The dismiss handler is empty, so back presses or outside taps that request dismissal
        // leave showDialog unchanged. Only the two buttons close the dialog.
        Dialog(
            onDismissRequest = { }, properties = DialogProperties()
        ) {
            // Each wrapper calls the caller's callback before clearing the flag, so the action
            // runs even though the dialog then disappears.
            DialogContentLayout(
                icon = icon,
                title = title,
                description = description,
                positiveActionText = positiveActionText,
                onPositiveActionClick = { onPositiveActionClick(); showDialog = false },
                negativeActionText = negativeActionText,
                onNegativeActionClick = { onNegativeActionClick(); showDialog = false },
            )
        }
    }
}

@Composable
private fun DialogContentLayout(
    icon: ImageVector,
    title: String,
    description: String,
    positiveActionText: String,
    onPositiveActionClick: () -> Unit,
    negativeActionText: String,
    onNegativeActionClick: () -> Unit,
) {
    Surface(
        shape = MaterialTheme.shapes.medium,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            DialogContent(icon, title, description)

            // The later arguments are positional and follow the parameter order of Buttons.
            Buttons(
                positiveActionText = positiveActionText,
                onPositiveActionClick,
                negativeActionText,
                onNegativeActionClick
            )
        }
    }

}

@Composable
private fun DialogContent(
    icon: ImageVector,
    title: String,
    description: String
) {
    Column(
        modifier = Modifier
            .padding(contentRowPaddingValues),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null contentDescription makes accessibility services skip the icon. The fixed black
        // tint overrides any content colour from the Surface.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier
                .size(iconSize)
                .align(Alignment.CenterHorizontally),
            tint = Color.Black
        )

        // Only the title and icon are centred. The description below keeps the Column's start
        // alignment.
        Text(
            text = title,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .paddingFromBaseline(top = titleBaseLineTopPadding),
            color = colorTitle,
            style = MaterialTheme.typography.subtitle1,
        )

        Spacer(modifier = Modifier.height(paddingTitleDescription))

        Text(
            text = description,
            color = colorDescription,
            style = MaterialTheme.typography.body2
        )
    }
}

@Composable
private fun Buttons(
    positiveActionText: String,
    onPositiveActionClick: () -> Unit,
    negativeActionText: String,
    onNegativeActionClick: () -> Unit
) {
    // Arrangement.End packs both buttons at the end of the row. Because the negative button is
    // emitted first, the positive button ends up last, at the far end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(buttonsRowPaddingValues),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // The semantics test tags give each button a stable identifier that test code can select
        // by.
        TextButton(
            onClick = onNegativeActionClick,
            modifier = Modifier.semantics { testTag = "negative-action-button" }) {
            Text(negativeActionText)
        }
        TextButton(
            onClick = onPositiveActionClick,
            modifier = Modifier.semantics { testTag = "positive-action-button" }) {
            Text(positiveActionText)
        }
    }
}


/**
 * Renders only the inner layout, without the Dialog window or the visibility flag, and passes
 * no-op callbacks.
 */
@Preview
@Composable
private fun DialogContentLayoutPreview() {
    DialogContentLayout(
        icon = Icons.Default.PhotoCamera,
        title = "Allow Camera Permission",
        description = "The Camera is important for this app. Please grant permission.",
        positiveActionText = "CONTINUE",
        onPositiveActionClick = { },
        negativeActionText = "NOT NOW",
        onNegativeActionClick = { }
    )
}
