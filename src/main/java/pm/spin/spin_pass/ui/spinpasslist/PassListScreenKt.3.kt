package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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
import pm.spin.compose.theme.tagPurpleBackgroundColor
import pm.spin.spin_pass.R
import pm.spin.spin_pass.model.PassRate

/**
 * Zero corner radius, so the clip keeps the tag's corners square.
 */
private val purpleTagShapeBackground = RoundedCornerShape(0.dp)

@Composable
private fun PurpleTagBackground(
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
private fun PurpleTagContent(
  rate: PassRate
) {
    // Nothing is shown when the rate has no tag
    rate.tagName?.uppercase()?.let {
      Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
      ) {
        Icon(
          painter = painterResource(id = R.drawable.ic_flame),
          contentDescription = null,
          tint = Color.White
        )
        Spacer(modifier = Modifier.width(6.dp))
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

private fun CharSequence?.isNotNullOrNotBlank() = !isNullOrEmpty()

@Composable
fun PassListScreenPreview() {
  // The preview sets tagName so the purple tag content has text to show.
  PassCard(
    rate = PassRate(
      name = "1 Hour Pass",
      currency = "usd",
      defaultPriceInMinor = 0,
      type = "1h_pass",
      description = "0",
      allocatedSeconds = 0,
      subscriptionPrice = 999,
      id = "id",
      tagName = "Most Popular",
      isSubscription = true,
      null
    ),
    isSelected = false,
    onSelect = {}
  )
}
