/*
 * Shows a welcome screen with a close-style back icon in an otherwise empty top bar, a logo, title
 * and description near the top, and a full-width button at the bottom that moves forward to the
 * details destination. WelcomeScreen passes one NavHostController to both paths: the top bar's
 * icon goes up through it, and the content's button navigates forward through it. The icon,
 * button, title and description each run a semantics helper inside their semantics block.
 */
package pm.spin.spin_access.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import pm.spin.compose.components.WhiteTopAppBar
import pm.spin.spin_access.R

@Composable
fun WelcomeScreen(
    navHostController: NavHostController,
    onNavigationIconClick: (Boolean) -> Unit
) {
    Scaffold(
        topBar = {
            WelcomeScreenTopAppBar(
                onNavigationIconClick = { onNavigationIconClick(navHostController.navigateUp()) }
            )
        },
    ) {
        WelcomeScreenContent(navHostController)
    }
}

@Composable
private fun WelcomeScreenTopAppBar(onNavigationIconClick: () -> Unit) {
    WhiteTopAppBar(
        title = {
            Text("")
        },
        navigationIcon = {
            SpinAccessDetailsNavigationIcon(
                contentDescription = stringResource(R.string.back),
                onClick = onNavigationIconClick
            )
        }
    )
}

@Composable
private fun SpinAccessDetailsNavigationIcon(
    contentDescription: String,
    onClick: () -> Unit
) {
    IconButton(
        onClick = onClick,
        modifier = Modifier
            .semantics {
                navigationIconSemantics()
            }

    ) {
        // The glyph is a close cross, but accessibility services read the back string passed in as
        // contentDescription.
        Icon(
            painter = rememberVectorPainter(Icons.Sharp.Close),
            contentDescription = contentDescription
        )
    }
}

@Composable
private fun WelcomeScreenContent(navHostController: NavHostController) {
    // The Box and the Column below are both direct children of the Scaffold content and are drawn
    // over each other, not stacked. This Box fills the height and aligns the button to the bottom,
    // 32dp above the edge.
    Box(
        modifier = Modifier
            .padding(
                start = 16.dp,
                top = 0.dp,
                end = 16.dp,
                bottom = 32.dp
            )
            .fillMaxHeight(),
        contentAlignment = Alignment.BottomCenter
    ) {
        Button(
            onClick = {
                navHostController.navigate(
                    "spin_access_details_screen_destination/{spinAccessStatus}"
                ) {
                    // If the destination is already on top of the back stack, for example after a
                    // quick double tap, it is reused instead of pushed again.
                    launchSingleTop = true
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .semantics {
                    welcomeButtonSemantics()
                },
        ) {
            Text(
                modifier = Modifier.padding(
                    top = 8.dp,
                    bottom = 8.dp
                ),
                text = LocalContext.current.getString(R.string.spin_access_welcome_check_status)
            )
        }
    }
    // The top padding of 82dp plus the logo's bottom padding of 82dp keep the text well below the
    // top bar. If the text grows tall enough, it can run under the bottom button.
    Column(
        modifier = Modifier.padding(start = 16.dp, top = 82.dp, end = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            modifier = Modifier.padding(bottom = 82.dp),
            painter = painterResource(R.drawable.ic_spin_access_logo),
            contentDescription = null
        )
        Text(
            modifier = Modifier
                .padding(bottom = 32.dp)
                .semantics {
                    welcomeTitleSemantics()
                },
            text = LocalContext.current.getString(R.string.spin_access_welcome_title),
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Bold,
            fontSize = 28.sp
        )

        Text(
            modifier = Modifier.semantics {
                welcomeDescriptionSemantics()
            },
            text = LocalContext.current.getString(R.string.spin_access_welcome_description),
            textAlign = TextAlign.Center
        )
    }
}
