/*
 * Wraps the Material TopAppBar with a fixed black background and white content color, passing the
 * caller's title and navigation icon through unchanged.
 */
package pm.spin.compose.components

import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun BlackTopAppBar(
    title: @Composable () -> Unit,
    navigationIcon: @Composable () -> Unit
) {
    TopAppBar(
        title = title,
        navigationIcon = navigationIcon,
        backgroundColor = Color.Black,
        contentColor = Color.White
    )
}
