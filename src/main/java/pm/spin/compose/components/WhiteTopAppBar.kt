/*
 * Wraps the Material TopAppBar with a white background and black content, the reverse of the black
 * bar's colors.
 */
package pm.spin.compose.components

import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun WhiteTopAppBar(
    title: @Composable () -> Unit,
    navigationIcon: @Composable () -> Unit
) {
    TopAppBar(
        title = title,
        navigationIcon = navigationIcon,
        backgroundColor = Color.White,
        contentColor = Color.Black,
        elevation = 0.dp
    )
}
