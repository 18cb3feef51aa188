/*
 * Draws a bordered, multi-line text input with an optional red error line beneath it, stacked in a
 * top-aligned Column. The field is controlled: it shows the caller's value and reports each edit
 * through onValueChange, so the caller must pass the new text back for it to appear. errorMessage
 * drives both the field's error state and the message shown below.
 */
package pm.spin.report_issue.ui.common

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * Caps how many lines the field shows at once.
 */
private const val textAreaMaxLines = 4
private val textAreaBorderWidth = 1.dp

@Composable
fun SectionTextArea(
    value: String,
    onValueChange: (String) -> Unit,
    errorMessage: String? = null,
    placeholderText: String
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text)
        // With transparent background and indicators, the black border is the field's only
        // outline; in the error state the indicator is red.
        val textFieldColors = TextFieldDefaults.textFieldColors(
            textColor = Color.Black,
            backgroundColor = Color.Transparent,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            errorIndicatorColor = Color.Red
        )

        TextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    width = textAreaBorderWidth,
                    color = Color.Black,
                    shape = MaterialTheme.shapes.small
                ),
            textStyle = MaterialTheme.typography.body1,
            placeholder = {
                Text(
                    text = placeholderText,
                    style = MaterialTheme.typography.body1
                )
            },
            isError = errorMessage != null,
            keyboardOptions = keyboardOptions,
            maxLines = textAreaMaxLines,
            colors = textFieldColors
        )

        // A non-null message puts the field in error, but an empty one adds no text, so an empty
        // string gives the red indicator with no message and null clears both.
        errorMessage?.let {
            if (it.isNotEmpty()) {
                Text(
                    text = it,
                    color = Color.Red,
                    style = MaterialTheme.typography.body2
                )
            }
        }
    }
}

@Composable
@Preview(showBackground = true)
private fun SectionTextAreaPreview() {
    // Empty value makes the placeholder visible alongside the Required error line.
    SectionTextArea(
        value = "",
        onValueChange = { },
        errorMessage = "Required",
        placeholderText = "More details of issue \n\n\n"
    )
}
