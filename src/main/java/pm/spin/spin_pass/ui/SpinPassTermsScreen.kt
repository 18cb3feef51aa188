/*
 * Shows the pass terms as a scrolling column of paragraphs, each followed by an 8 dp gap. When no
 * custom text is given, twelve string resources are rendered in order; otherwise the custom text
 * replaces them all as a single paragraph. TextWithDivider supplies the shared
 * paragraph-plus-spacing layout.
 */
package pm.spin.spin_pass.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import pm.spin.spin_pass.R

@Composable
fun SpinPassTermsScreen(
    customText: String = ""
) {
    // Padding comes after verticalScroll, so the 16 dp inset scrolls along with the content.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
    ) {

        // An empty string, the default, selects the built-in terms; any non-empty text, even only
        // spaces, is shown instead.
        if (customText.isEmpty()) {
            TextWithDivider(
                text = stringResource(R.string.spin_pass_terms_description_paragraph_1),
                modifier = Modifier.semantics {
                    // Only the first default paragraph carries this tag, letting tests tell
                    // default terms from custom text.
                    testTag = "spin-pass-default-terms"
                }
            )

            run {
                TextWithDivider(stringResource(R.string.spin_pass_terms_description_paragraph_2))
                TextWithDivider(stringResource(R.string.spin_pass_terms_description_paragraph_3))
                TextWithDivider(stringResource(R.string.spin_pass_terms_description_paragraph_4))
                TextWithDivider(stringResource(R.string.spin_pass_terms_description_paragraph_5))
                TextWithDivider(stringResource(R.string.spin_pass_terms_description_paragraph_6))
                TextWithDivider(stringResource(R.string.spin_pass_terms_description_paragraph_7))
                TextWithDivider(stringResource(R.string.spin_pass_terms_description_paragraph_8))
                TextWithDivider(stringResource(R.string.spin_pass_terms_description_paragraph_9))
                TextWithDivider(stringResource(R.string.spin_pass_terms_description_paragraph_10))
                TextWithDivider(stringResource(R.string.spin_pass_terms_description_paragraph_11))
                TextWithDivider(stringResource(R.string.spin_pass_terms_description_paragraph_12))
            }
        } else {
            // Custom text gets no test tag.
            TextWithDivider(customText)
        }
    }
}

@Composable
private fun TextWithDivider(
    text: String,
    modifier: Modifier = Modifier
) {
    Text(
        text = text,
        modifier = modifier
    )
    // The spacer follows every paragraph, including the last, so the column ends with an 8 dp gap.
    Spacer(modifier = Modifier.height(8.dp))
}
