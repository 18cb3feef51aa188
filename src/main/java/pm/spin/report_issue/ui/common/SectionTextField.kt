/*
 * Renders a bordered, single-line text input with a clickable leading icon and an optional red
 * error line beneath it. The caller owns the text: value is shown as given and each edit is passed
 * to onValueChange, so the field changes only when the caller feeds the new value back in. The
 * error message drives both the field's error state and the line below it. Three previews show the
 * filled, placeholder and error states.
 */
package pm.spin.report_issue.ui.common

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * A null errorMessage means no error. Leaving placeholder at its default "" makes an empty field
 * show nothing at all.
 */
@Composable
fun SectionTextField(
    leadingIcon: ImageVector,                       // Needed parameter
    leadingIconTestTag: String = "leading-icon",    // Default value
    value: String,                                  // Needed parameter
    placeholder: String = "",
    errorMessage: String? =null,
    keyboardType: KeyboardType,
    onValueChange: (String) -> Unit,                // Needed parameter
    onIconClick: () -> Unit
) {
    // A blank value shows the placeholder text in gray instead
    val valueColor: Color
    // The field draws its placeholder slot only while value is empty, so shownValue matters only
    // when value is "". With "abc", the slot would hold "abc" in black but is never drawn.
    val shownValue: String
    // Whitespace-only input counts as blank, so it is drawn gray.
    if (value.isNotBlank()){
        valueColor = Color.Black
        shownValue = value
    }else{
        valueColor = Color.Gray
        shownValue = placeholder
    }

    Column(

    ) {
        // The placeholder is drawn by the field's placeholder slot, so onValueChange only receives
        // edits made to the real value. The indicator and background are
        // transparent because the outline comes from the border modifier below.
        TextField(
            value = value,
            onValueChange = onValueChange,
            placeholder = { Text(text = shownValue, color = valueColor) },
            textStyle = MaterialTheme.typography.body1,
            leadingIcon = {
               Icon(
                   imageVector = leadingIcon,
                   contentDescription = null, // decorative element
                    modifier = Modifier
                        .semantics {
                            // The tag lets UI tests find the icon, since the icon has no content
                            // description to match on.
                            testTag = leadingIconTestTag
                        }
                        .clickable {
                            // Only the icon runs onIconClick, not the rest of the field.
                            onIconClick()
                        },
                   tint = Color.Black
               )
            },
            isError = errorMessage != null,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                unfocusedIndicatorColor = Color.Transparent,
                focusedIndicatorColor = Color.Transparent,
                backgroundColor = Color.Transparent,
                textColor = valueColor
            ),
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    shape = MaterialTheme.shapes.small,
                    width = textFieldBorderWidth,
                    color = Color.Black
                ),


            )
        // This check differs from the isError check on purpose. An errorMessage of "" puts the
        // field in its error state but adds no text line, while null does neither.
        if (!errorMessage.isNullOrEmpty()) {
            Text(
                text = errorMessage,
                color = Color.Red,
                style = MaterialTheme.typography.body2
            )
        }
    }
}

/**
 * A non-blank value, so the text is drawn in black and no placeholder appears.
 */
@Preview ( showBackground = true )
@Composable
private fun SectionTextFieldPreview() {
    SectionTextField(
        leadingIcon = Icons.Default.LocationOn,
        value = "100 Sample Rd, Exampleville",
        keyboardType = KeyboardType.Text,
        onValueChange = {},
        onIconClick = {}
    )

}

/**
 * An empty value with a placeholder, so "Some Text" is shown in gray.
 */
@Preview ( showBackground = true )
@Composable
private fun SectionTextFieldPlaceHolderPreview() {
    SectionTextField(
        leadingIcon = Icons.Default.LocationOn,
        value = "",
        placeholder = "Some Text",
        keyboardType = KeyboardType.Text,
        onValueChange = {},
        onIconClick = {}
    )

}

/**
 * An empty value with an error message, so the red text appears below the field.
 */
@Preview ( showBackground = true )
@Composable
private fun SectionTextFieldErrorPreview() {
    SectionTextField(
        leadingIcon = Icons.Default.LocationOn,
        value = "",
        errorMessage = "The Error message",
        keyboardType = KeyboardType.Text,
        onValueChange = {},
        onIconClick = {}
    )

}

/**
 * The width of the black outline that the border modifier draws around the field.
 */
private val textFieldBorderWidth = 1.dp
