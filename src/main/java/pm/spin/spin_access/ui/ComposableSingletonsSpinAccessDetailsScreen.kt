/*
 * Holds a composable lambda that shows the localized spin access string as a Material Text.
 */
package pm.spin.spin_access.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import pm.spin.spin_access.R

public val spinAccessDetailsLambda1: @Composable () -> Unit = @Composable {
  Text(
    text = LocalContext.current.getString(R.string.spin_access),
  )
}
