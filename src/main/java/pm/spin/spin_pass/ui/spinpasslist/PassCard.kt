/*
 * Renders one pass rate as a full-width card and hands that rate back to the caller when tapped. A
 * Box stacks its children in declaration order, so the optional tag background, the card and the
 * optional tag foreground are layered bottom to top.
 */
package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import pm.spin.spin_pass.model.PassRate

// Draws one pass rate as a clickable card; when the rate has a tag, a purple tag is drawn behind and in front of the card.
@Composable
fun PassCard(
    rate: PassRate,
    isLimited: Boolean,
    onPassCardSelected: (PassRate) -> Unit
) {
    // Computed once so both tag layers always appear together or not at all.
    val hasTag = rate.tagName.isNotNullOrNotBlank()

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 8.dp)
            .clickable { onPassCardSelected(rate) }
    ) {
        if (hasTag)
            PurpleTagBackground(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 5.dp)
            )

        // The extra 8dp end inset keeps the card short of the Box's right edge, where both tag
        // layers are aligned.
        Card(modifier = Modifier
            .fillMaxWidth()
            .padding(end = 8.dp)) {

            PassItem(rate, isLimited, modifier = Modifier
                .padding(start = PASS_CARD_PADDING_HORIZONTAL, top = PASS_CARD_PADDING_VERTICAL, bottom = PASS_CARD_PADDING_VERTICAL))
        }

        // Declared after the Card so it overlaps the card.
        if (hasTag)
            PurpleTagForeground(rate, modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 5.dp))
    }
}
