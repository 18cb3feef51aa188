package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import pm.spin.compose.theme.TagLightGrayColor as tagLightGrayColor
import pm.spin.compose.theme.TagPurpleBackgroundColor as tagPurpleBackgroundColor
import pm.spin.compose.theme.TagPurpleEndColor as tagPurpleEndColor
import pm.spin.compose.theme.TagPurpleStartColor as tagPurpleStartColor
import pm.spin.spin_pass.model.PassRate

/**
 * Displays a gray tag with displayed content; the content is
 * encapsulated by padding
 */
@Composable
internal fun GrayTag(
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
internal fun PurpleTagForeground(rate: PassRate, modifier: Modifier = Modifier) {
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
