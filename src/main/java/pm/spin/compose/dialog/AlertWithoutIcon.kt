/*
 * Shows a modal alert with a title, a description and one or two text buttons, and hides it once
 * either button is pressed. AlertWithoutIcon holds a remembered visibility flag and wraps the
 * caller's click handlers so that each one runs first and then clears the flag.
 * DialogContentLayout stacks DialogContent above Buttons on a Surface. A null description or
 * negative text becomes an empty string, and Buttons uses that emptiness to decide whether to show
 * the negative button.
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
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Padding around the title and description column, applied on all four sides.
 */
private val contentRowPaddingValues = PaddingValues(16.dp)

private val buttonsRowPaddingValues = PaddingValues(16.dp)
private val colorTitle = Color(0xDE000000)
private val colorDescription = Color(0x99000000)
private val iconSize = 24.dp
private val titleBaseLineTopPadding = 24.dp
private val paddingTitleDescription = 24.dp

@Composable
fun AlertWithoutIcon(
    title: String,
    description: String? = null,
    positiveActionText: String,
    onPositiveActionClick: () -> Unit,
    negativeActionText: String? = null,
    onNegativeActionClick: (() -> Unit)? = null
) {
    // The flag starts true, so the dialog appears on first composition. Once a button sets it
    // false, this composable draws nothing, and nothing here sets the flag back to true.
    val showDialog = remember { mutableStateOf(true) }

    if (showDialog.value) {
        // The dismiss handler does nothing, so back presses or outside taps leave showDialog true,
        // and the dialog stays until a button is pressed.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties()
        ) {
            // The caller's callback runs before the flag is cleared. A null negative callback is
            // skipped by the safe call, but the dialog still closes.
            DialogContentLayout(
                title = title,
                description = description ?: "",
                positiveActionText = positiveActionText,
                onPositiveActionClick = {
                    onPositiveActionClick()
                    showDialog.value = false
                },
                negativeActionText = negativeActionText ?: "",
                onNegativeActionClick = {
                    onNegativeActionClick?.invoke()
                    showDialog.value = false
                }
            )
        }
    }
}

@Composable
private fun DialogContentLayout(
    title: String,
    description: String,
    positiveActionText: String,
    onPositiveActionClick: () -> Unit,
    negativeActionText: String,
    onNegativeActionClick: () -> Unit
) = Surface(shape = MaterialTheme.shapes.medium) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The content comes first in the Column, so the buttons row always sits below the title
        // and description.
        DialogContent(
            title = title,
            description = description
        )

        Buttons(
            positiveActionText = positiveActionText,
            onPositiveActionClick = onPositiveActionClick,
            negativeActionText = negativeActionText,
            onNegativeActionClick = onNegativeActionClick
        )
    }
}

@Composable
private fun DialogContent(
    title: String,
    description: String
) = Column(
    modifier = Modifier
        .padding(contentRowPaddingValues)
        .fillMaxWidth()
) {
    // The title's first baseline sits 24dp below the top of this column's content. With the 16dp
    // column padding, that is 40dp below the Surface's top edge.
    Text(
        modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .paddingFromBaseline(top = titleBaseLineTopPadding),
        text = title,
        color = colorTitle,
        style = MaterialTheme.typography.subtitle1
    )

    // This 24dp gap is always added, even when the description is an empty string.
    Spacer(Modifier.height(paddingTitleDescription))

    Text(
        text = description,
        color = colorDescription,
        style = MaterialTheme.typography.body2
    )
}

@Composable
private fun Buttons(
    positiveActionText: String,
    onPositiveActionClick: () -> Unit,
    negativeActionText: String,
    onNegativeActionClick: () -> Unit
) = Row(
    modifier = Modifier
        .fillMaxWidth()
        .padding(buttonsRowPaddingValues),
    horizontalArrangement = Arrangement.End,
    verticalAlignment = Alignment.Top
) {
    // The empty-string check is how a null negativeActionText from AlertWithoutIcon removes the
    // negative button.
    if (negativeActionText.isNotEmpty()) {
        TextButton(
            onClick = onNegativeActionClick,
            modifier = Modifier.semantics { testTag = "negative-action-button" }
        ) {
            Text(negativeActionText)
        }
    }

    TextButton(
        onClick = onPositiveActionClick,
        modifier = Modifier.semantics { testTag = "positive-action-button" }
    ) {
        Text(positiveActionText)
    }
}

/**
 * Renders the layout directly with sample strings and no-op handlers, without the Dialog window or
 * the visibility flag.
 */
@Composable
private fun DialogContentLayoutPreview() {
    DialogContentLayout(
        title = "Allow Camera Permission",
        description = "The Camera is important for this app. Please grant permission.",
        positiveActionText = "CONTINUE",
        onPositiveActionClick = {},
        negativeActionText = "NOT NOW",
        onNegativeActionClick = {}
    )
}
