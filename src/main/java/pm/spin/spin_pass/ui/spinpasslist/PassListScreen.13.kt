package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import pm.spin.compose.theme.tagLightGrayColor
import pm.spin.compose.theme.tagPurpleBackgroundColor
import pm.spin.compose.theme.tagPurpleEndColor
import pm.spin.compose.theme.tagPurpleStartColor
import pm.spin.spin_pass.model.PassRate

/**
 * Reading this lateinit shape before it is assigned throws UninitializedPropertyAccessException,
 * so it must be set before any GrayTag is composed.
 */
private lateinit var grayTagShape: RoundedCornerShape

private lateinit var purpleTagShapeForeground: RoundedCornerShape

/**
 * GrayTag and the purple foreground share this padding, so content in both tags sits at the same
 * inset. It must also be assigned before first composition.
 */
private lateinit var boxTagPadding: PaddingValues

/**
 * Displays a gray tag with displayed content; the content is
 * encapsulated by padding
 */
@Composable
private fun GrayTag(
    content: @Composable () -> Unit
) {
    Surface(shape = grayTagShape, color = tagLightGrayColor) {
        Box(modifier = Modifier.padding(boxTagPadding)) {
            content()
        }
    }
}

/**
 * Foreground of the purple tag: the padded tag content drawn over a
 * clipped horizontal purple gradient
 */
@Composable
private fun PurpleTagForeground(rate: PassRate, modifier: Modifier = Modifier) {
    // The clip comes before the background, so the gradient fills only the rounded shape.
    Box(
        modifier = modifier
            .clip(purpleTagShapeForeground)
            .background(
                Brush.horizontalGradient(
                    listOf(
                        tagPurpleStartColor,
                        tagPurpleEndColor,
                        tagPurpleBackgroundColor // End color equal to background color
                    )
                )
            )
    ) {
        Box(modifier = Modifier.padding(boxTagPadding)) {
            PurpleTagContent(rate)
        }
    }
}
