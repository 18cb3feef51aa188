/*
 * Renders a promotional info card as a single row: a text column on the left with a two-part title
 * above a description, and the pass icon on the right. InfoCard is the only internal entry point,
 * and it composes the two private pieces below. All text is white except the second title part,
 * which is brand orange. The card holds no state, and all of its content comes from string and
 * drawable resources.
 */
package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import pm.spin.compose.theme.BrandOrangeColor as brandOrangeColor
import pm.spin.compose.theme.Typography as typography
import pm.spin.spin_pass.R

/**
 * The caller's modifier is applied only to the outer Row, while the children build fresh
 * Modifiers, so the caller's padding or sizing does not reach the inner pieces.
 */
@Composable
internal fun InfoCard(
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Weight 1f gives the text column all width left after the 8dp spacer and the image,
        // so long text wraps instead of pushing the icon out of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            InfoCardHeader()
            // The 4dp top padding is passed in as the description's own modifier, which puts a gap
            // below the header.
            InfoCardDescription(
                modifier = Modifier.padding(top = 4.dp)
            )
        }
        Spacer(modifier = Modifier.width(INFO_CARD_ROW_SEPARATOR_SPACE))
        // CenterVertically overrides the Row's Top alignment for the icon only, so it centers
        // against the text column's height while the text stays top-aligned.
        Image(
            painter = painterResource(id = R.drawable.spin_pass_icon),
            contentDescription = stringResource(id = R.string.spin_pass_spin_pass),
            modifier = Modifier
                .size(INFO_CARD_IMAGE_SIZE)
                .align(Alignment.CenterVertically)
        )
    }
}

@Composable
private fun InfoCardDescription(
    modifier: Modifier = Modifier
) {
    Text(
        text = stringResource(id = R.string.spin_pass_description),
        modifier = modifier,
        color = Color.White,
        style = typography.body2
    )
}

@Composable
private fun InfoCardHeader() {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = stringResource(
                id = R.string.spin_pass_title_part_spin_pass
            ),
            color = Color.White,
            style = typography.h6
        )
        // The two title parts are separate Text composables so each can have its own color, and
        // this spacer sets the gap between them.
        Spacer(modifier = Modifier.width(INFO_CARD_HEADER_TEXT_SEPARATOR_SPACE))
        Text(
            text = stringResource(
                id = R.string.spin_pass_title_part_limited
            ),
            color = brandOrangeColor,
            style = typography.h6
        )
    }
}
