/*
 * Wraps composable content in MaterialTheme with this package's light palette, typography and
 * shapes, so descendants read them through MaterialTheme.
 */
package pm.spin.compose.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * Slots not set here keep the lightColors defaults, and no dark palette is defined.
 */
private val lightColorPalette = lightColors(
    primary = BrandOrangeColor,
    primaryVariant = Purple700,
    secondary = Teal200,
)

@Composable
fun SpinTheme(
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colors = lightColorPalette,
        typography = Typography,
        shapes = Shapes,
        content = content,
    )
}
