/*
 * Holds two composable lambdas: one that draws nothing and one, callable only with a RowScope
 * receiver, that shows the localized check-status label.
 */
package pm.spin.spin_access.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import pm.spin.spin_access.R

public val welcomeScreenLambda1: @Composable () -> Unit = @Composable {
}

public val welcomeScreenLambda2: @Composable RowScope.() -> Unit = {
  Text(
    text = LocalContext.current.getString(R.string.spin_access_welcome_check_status)
  )
}
