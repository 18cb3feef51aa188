/*
 * Stacks a pass rate's name, its description and a row of two tags, one holding the formatted
 * price and one holding the rate's saves-up-to text. The isLimited flag only chooses which
 * description getter is called, and both description getters and getSavesUpTo take the current
 * Android context from LocalContext. Every gap between blocks, vertical or horizontal, uses the
 * same PASS_ITEM_TEXT_SEPARATOR_SPACE.
 */
package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import pm.spin.compose.theme.Typography as typography
import pm.spin.spin_core.TextUtils
import pm.spin.spin_pass.model.PassRate

// Draws one pass rate with its name, description and price tags.
@Composable
internal fun PassItem(
    rate: PassRate,
    isLimited: Boolean,
    modifier: Modifier = Modifier,
){
    // LocalContext.current is a composition local, so it is read here in the composable body
    // rather than passed in as a parameter.
    val description = if(isLimited) rate.getDescriptionLimited(LocalContext.current) else rate.getDescription(LocalContext.current)

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ){
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ){
            Text(
                text = rate.name,
                style = subtitle1Bold
            )
            // This spacer trails the name inside the row, so it only adds width after the name and
            // leaves the row's height to the text.
            Spacer(modifier = Modifier.width(PASS_ITEM_TEXT_SEPARATOR_SPACE))
        }
        Spacer(modifier = Modifier.height(PASS_ITEM_TEXT_SEPARATOR_SPACE))
        Text(
            text = description,
            color = Color.DarkGray,
            style = typography.body2
        )
        Spacer(modifier = Modifier.height(PASS_ITEM_TEXT_SEPARATOR_SPACE))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ){
            GrayTag {
                Text(
                    text = TextUtils.formatMoney(rate.currency, rate.amount),
                    modifier = Modifier.padding(4.dp),
                    style = body2Bold
                )
            }
            Spacer(modifier = Modifier.width(PASS_ITEM_TEXT_SEPARATOR_SPACE))
            // The second tag uses the same padding and bold style as the price tag, but its text
            // is dark gray to match the description color.
            GrayTag {
                Text(
                    text = rate.getSavesUpTo(LocalContext.current),
                    modifier = Modifier.padding(4.dp),
                    color = Color.DarkGray,
                    style = body2Bold
                )
            }
        }
    }
}
