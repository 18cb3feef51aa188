/*
 * Draws the two layers of the purple pass tag: a solid purple block clipped to
 * purpleTagShapeBackground, and the content row of a white flame icon beside the rate's tag name
 * in capitals. PurpleTagForeground in PassTags.kt wraps PurpleTagContent in a gradient that fades
 * into the same tagPurpleBackgroundColor, so the foreground blends into this background where they
 * meet.
 */
package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pm.spin.compose.theme.TagPurpleBackgroundColor as tagPurpleBackgroundColor
import pm.spin.spin_pass.R
import pm.spin.spin_pass.model.PassRate

/**
 * The clip is applied before the background, so the purple fill stays inside
 * purpleTagShapeBackground instead of filling the full rectangle.
 */
@Composable
internal fun PurpleTagBackground(
  modifier: Modifier = Modifier
) {
  Box(
    modifier = modifier
      .clip(purpleTagShapeBackground)
      .background(tagPurpleBackgroundColor),
    contentAlignment = Alignment.TopStart
  ) {
    // Gives the box a 16×20 dp size, which is all it draws when no larger size comes through the
    // modifier.
    Spacer(modifier = Modifier.size(16.dp, 20.dp))
  }
}

@Composable
internal fun PurpleTagContent(
  rate: PassRate
) {
    // Nothing is shown when the rate has no tag
    rate.tagName?.uppercase()?.let {
      // The name is uppercased before this point, so a tagName of "Most Popular" is drawn as "MOST
      // POPULAR".
      Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
      ) {
        // The null contentDescription leaves the flame out of accessibility, so screen readers
        // announce only the tag text.
        Icon(
          painter = painterResource(id = R.drawable.ic_flame),
          contentDescription = null,
          tint = Color.White
        )
        // The 6dp gap separates the icon from the text.
        Spacer(modifier = Modifier.width(6.dp))
        // The style is fixed rather than taken from the theme, so theme typography changes do not
        // affect the tag text.
        Text(
          text = it,
          color = Color.White,
          style = TextStyle(
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            fontStyle = FontStyle.Italic,
            lineHeight = 18.sp
          )
        )
      }
    }
}

internal fun CharSequence?.isNotNullOrNotBlank() = !isNullOrEmpty()

@Composable
fun PassListScreenPreview() {
  // The preview sets tagName so the purple tag content has text to show.
  PassCard(
    rate = PassRate(
      name = "1 Hour Pass",
      currency = "usd",
      regionId = 0,
      slug = "1h_pass",
      interval = "hour",
      intervalCount = 1,
      amount = 999,
      id = "id",
      tagName = "Most Popular",
      autoRenewEnabled = false,
      scooterRate = null
    ),
    isLimited = false,
    onPassCardSelected = PassListPreviewRateAction
  )
}
