package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import pm.spin.spin_pass.model.PassRate

/**
 * Draws one pass row. firstIndex and lastIndex add spacing and the terms text, and index must be
 * valid in items.
 */
private data class PassListItemContent(
    private val items: List<PassRate>,
    private val firstIndex: Int,
    private val isLimited: Boolean,
    private val onPassCardSelected: (PassRate) -> Unit,
    private val lastIndex: Int,
    private val onTermsTextClicked: () -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val pass = items[index]

        // With a single pass, firstIndex equals lastIndex and both branches run on that row.
        if (index == firstIndex) {
            // Separator before the first pass
            Spacer(Modifier.height(PASS_LIST_SEPARATOR_SPACE))
        }

        PassCard(
            pass,
            isLimited,
            onPassCardSelected
        )
        // The terms text follows only the last pass, so an empty list never shows it. remember
        // rebuilds the click action only when the callback changes.
        if (index == lastIndex) {
            // Add separator at the end
            Spacer(Modifier.height(PASS_LIST_SEPARATOR_SPACE))

            // Clickable terms text below the last pass
            ClickableText(
                text = termsAnnotatedString(),
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .fillMaxWidth()
                    .semantics(properties = PassListTermsTextSemantics),
                style = TextStyle(color = Color(0xFF3C2BBE), textDecoration = TextDecoration.Underline, textAlign = TextAlign.Center),
                onClick = remember(onTermsTextClicked) { PassListTermsClickAction(onTermsTextClicked) },
            )

            // Add separator at the end
            Spacer(Modifier.height(PASS_LIST_SEPARATOR_SPACE))
        }
    }
}

/**
 * One row of the pass list: the [PassListItemContent] row for [rate] at [index]. That row reads its
 * rate as items[index], so the list handed to it holds [rate] up to that position.
 */
@Composable
internal fun LazyItemScope.PassListItem(
    index: Int,
    rate: PassRate,
    isLimited: Boolean,
    onPassCardSelected: (PassRate) -> Unit,
    onTermsTextClicked: () -> Unit,
    firstIndex: Int,
    lastIndex: Int,
) = PassListItemContent(List(index + 1) { rate }, firstIndex, isLimited, onPassCardSelected, lastIndex, onTermsTextClicked)
    .invoke(this, index)
