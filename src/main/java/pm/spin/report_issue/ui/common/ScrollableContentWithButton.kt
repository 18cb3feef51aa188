/*
 * Lays out a vertically scrolling column of caller content beneath a fixed card pinned to the
 * bottom edge, and that card holds a caller-supplied button. The scroll state is a parameter, so
 * callers can pass and observe their own, and the same state is also handed to the content lambda.
 * The column and the card share cardHeight, so the trailing spacer matches the card and the last
 * content can scroll fully into view above it.
 */
package pm.spin.report_issue.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun ScrollableContentWithButton(
    content: @Composable (
        modifier: Modifier,
        scrollState: ScrollState
    ) -> Unit,
    button: @Composable (
        modifier: Modifier
    ) -> Unit,
    cardHeight: Dp,
    modifier: Modifier = Modifier,
    bottomCardColor: Color = Color.White,
    scrollState: ScrollState = rememberScrollState()
) {
    // Box draws its children in order, so the Card declared after the Column sits on top of the
    // scrolling content.
    Box(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
        ) {
            // content gets a bare Modifier, so any sizing or padding must come from the lambda
            // itself, while scrollState is the one driving this Column.
            content(
                Modifier,
                scrollState
            )

            // Keeps the end of the content reachable above the bottom card
            Spacer(
                modifier = Modifier
                    .height(cardHeight)
                    .fillMaxWidth()
            )
        }

        // This height must equal the spacer's; a shorter spacer leaves content hidden behind the
        // card, and a taller one adds empty scroll space.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(cardHeight)
                .align(Alignment.BottomCenter),
            shape = MaterialTheme.shapes.large,
            elevation = 4.dp
        ) {
            Box(
                modifier = Modifier
                    .background(bottomCardColor)
            ) {
                // The button is centered within this colored Box through the aligned modifier
                // passed to it.
                button(
                    Modifier.align(Alignment.Center)
                )
            }
        }

    }
}

@Preview("Issue Poodle Card")
@Composable
private fun ScrollableContentWithButtonPreview() {
    // With empty lambdas this preview shows only the 52 dp white card.
    ScrollableContentWithButton(
        content = { _, _ -> },
        button = { },
        cardHeight = 52.dp,
        bottomCardColor = Color.White,
    )
}
