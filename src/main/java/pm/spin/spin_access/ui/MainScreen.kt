/*
 * Builds the root screen. MainScreen creates a navigation controller inside SpinTheme, and the
 * NavHost in MainScreenContent maps two routes to the welcome and details screens. Both screens
 * receive that controller, while the click callbacks are only forwarded to them, so their effects
 * stay with the caller.
 */
package pm.spin.spin_access.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import pm.spin.compose.theme.SpinTheme
import pm.spin.spin_access.SpinAccess

@Composable
fun MainScreen(
  onNavigationIconClick: (Boolean) -> Unit,
  onButtonClick: () -> Unit,
  onApplyAgainButtonClick: () -> Unit,
  spinAccess: SpinAccess,
) {
  // Remembered so the same controller and its back stack survive recomposition.
  val navController = rememberNavController()

  SpinTheme {
    MainScreenContent(
      navController,
      spinAccess,
      onNavigationIconClick,
      onButtonClick,
      onApplyAgainButtonClick,
    )
  }
}

@Composable
private fun MainScreenContent(
  navController: NavHostController,
  spinAccess: SpinAccess,
  onNavigationIconClick: (Boolean) -> Unit,
  onButtonClick: () -> Unit,
  onApplyAgainButtonClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  NavHost(
    navController = navController,
    startDestination = "welcome_screen_destination",
    modifier = modifier,
  ) {
    composable(
      route = "welcome_screen_destination",
    ) {
      WelcomeScreen(
        navHostController = navController,
        onNavigationIconClick = onNavigationIconClick,
      )
    }

    // The {spinAccessStatus} placeholder matches one path segment. This block never reads it and
    // passes spinAccess directly instead.
    composable(
      route = "spin_access_details_screen_destination/{spinAccessStatus}",
    ) {
      SpinAccessDetailsScreen(
        navHostController = navController,
        spinAccess = spinAccess,
        onNavigationIconClick = onNavigationIconClick,
        onButtonClick = onButtonClick,
        onApplyAgainButtonClick = onApplyAgainButtonClick,
      )
    }
  }
}
