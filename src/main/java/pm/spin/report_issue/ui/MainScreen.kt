/*
 * Builds the report-issue screen as a themed Scaffold: its top bar shows a saveable title with a
 * back button, and its body is a NavHost of six routes that starts at the home route. MainScreen
 * owns the NavHostController and the title state. It passes the controller and a title setter into
 * the content, and each destination calls that setter when it is composed. The back button calls
 * navigateUp on the same controller and reports to the caller whether a step back happened.
 */
package pm.spin.report_issue.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import pm.spin.compose.components.BlackTopAppBar
import pm.spin.compose.theme.SpinTheme
import pm.spin.report_issue.R
import pm.spin.report_issue.ui.damaged_vehicle.DamagedVehicleScreen
import pm.spin.report_issue.ui.home.HomeScreen
import pm.spin.report_issue.ui.improper_parking.ImproperParkingScreen
import pm.spin.report_issue.ui.improper_riding.ImproperRidingScreen
import pm.spin.report_issue.ui.other.OtherScreen
import pm.spin.report_issue.ui.ride_issue.RideIssueScreen

@Composable
fun MainScreen(
    onNavigationIconClick: (isNavigated: Boolean) -> Unit
) {
    // The NavHost and the back button share this one controller, so navigateUp acts on the back
    // stack that the host fills.
    val controller = rememberNavController()
    val defaultTitle = stringResource(R.string.report_issue_report_issue)
    // rememberSaveable keeps the current title across recreation, such as rotation; defaultTitle
    // only sets it the first time.
    var title by rememberSaveable {
        mutableStateOf(defaultTitle)
    }

    val destinationTitleChangeListener: (String) -> Unit = { newTitle ->
        title = newTitle
    }

    // navigateUp returns false when there is no earlier entry, for example on
    // home_screen_destination with nothing below it, so the caller learns whether the press was
    // handled here.
    val navigationIconClickListener: () -> Unit = {
        onNavigationIconClick(controller.navigateUp())
    }

    SpinTheme {
        Scaffold(
            topBar = {
                MainScreenTopAppBar(title, navigationIconClickListener)
            },
            content = { paddingValues ->
                MainScreenContent(
                    controller,
                    destinationTitleChangeListener,
                    Modifier.padding(paddingValues)
                )
            }
        )
    }
}

@Composable
internal fun MainScreenTopAppBar(
    title: String,
    onNavigationIconClick: () -> Unit
) {
    BlackTopAppBar(
        title = {
            Text(title)
        },
        navigationIcon = {
            MainScreenNavigationIcon(
                contentDescription = stringResource(R.string.back),
                onClick = onNavigationIconClick
            )
        }
    )
}

@Composable
private fun MainScreenNavigationIcon(
    contentDescription: String,
    onClick: () -> Unit
) {
    IconButton(onClick = onClick) {
        Icon(
            painter = rememberVectorPainter(Icons.Sharp.ArrowBack),
            contentDescription = contentDescription
        )
    }
}

/**
 * modifier carries the Scaffold's inner padding, so the hosted screens sit below the top bar.
 */
@Composable
internal fun MainScreenContent(
    controller: NavHostController,
    onTitleChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Routes are plain string literals, so any navigate call must use exactly the same string to
    // reach a destination.
    NavHost(
        navController = controller,
        startDestination = "home_screen_destination",
        modifier = modifier
    ) {
        composable("home_screen_destination") {
            // The title is written during composition. All six routes pass the same resource, so
            // an equal value is stored and state with structural equality does not start another
            // recomposition.
            onTitleChange(stringResource(R.string.report_issue_report_issue))
            // HomeScreen is the only destination that is given the controller.
            HomeScreen(controller)
        }
        composable("improper_riding_destination") {
            onTitleChange(stringResource(R.string.report_issue_report_issue))
            ImproperRidingScreen()
        }
        composable("improper_parking_destination") {
            onTitleChange(stringResource(R.string.report_issue_report_issue))
            ImproperParkingScreen()
        }
        composable("ride_issue_destination") {
            onTitleChange(stringResource(R.string.report_issue_report_issue))
            RideIssueScreen()
        }
        composable("other_destination") {
            onTitleChange(stringResource(R.string.report_issue_report_issue))
            OtherScreen()
        }
        composable("damaged_vehicle_destination") {
            onTitleChange(stringResource(R.string.report_issue_report_issue))
            DamagedVehicleScreen()
        }
    }
}
