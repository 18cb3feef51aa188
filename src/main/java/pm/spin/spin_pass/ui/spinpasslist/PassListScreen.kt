package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pm.spin.compose.theme.typography

// Layout sizes, text styles, shapes and paddings used by the pass list screen.

private const val SPIN_PASS_PURCHASED_DIALOG_ANIMATION_DELAY_IN_MS = 500L
/**
 * Both delays are in milliseconds: dismissal waits 2 seconds, four times the 500 ms animation
 * delay.
 */
private const val SPIN_PASS_PURCHASED_DIALOG_DISMISS_DELAY_IN_MS = 2_000L

private val SCREEN_PADDING_HORIZONTAL = 16.dp

private val INFO_CARD_PADDING_BOTTOM = 32.dp
private val INFO_CARD_ROW_SEPARATOR_SPACE = 8.dp
private val INFO_CARD_IMAGE_SIZE = 58.dp
private val INFO_CARD_HEADER_TEXT_SEPARATOR_SPACE = 4.dp

internal val PASS_LIST_SEPARATOR_SPACE = 16.dp

private val PASS_CARD_PADDING_HORIZONTAL = 16.dp

private val PASS_CARD_PADDING_VERTICAL = 8.dp
private val PASS_ITEM_TEXT_SEPARATOR_SPACE = 8.dp

private val subtitle1Bold = typography.subtitle1.copy(fontWeight = FontWeight.Bold)
private val body2Bold = typography.body2.copy(fontWeight = FontWeight.Bold)

private val grayTagShape = RoundedCornerShape(6.dp)

private val purpleTagShapeForeground = RoundedCornerShape(40.dp)
/**
 * Only the end corners are rounded, so the start edge stays square, unlike the fully rounded
 * foreground shape.
 */
private val purpleTagShapeBackground = RoundedCornerShape(topEnd = 40.dp, bottomEnd = 40.dp)

private val boxTagPadding = PaddingValues(horizontal = 8.dp, vertical = 2.dp)

private val paymentRowDistanceBetweenIconAndText = 16.dp

/**
 * In sp, so the title scales with the user's font size setting.
 */
internal val dialogTitleFontSize = 20.sp
