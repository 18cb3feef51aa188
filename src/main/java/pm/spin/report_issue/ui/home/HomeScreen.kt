/*
 * Renders the home list of issue types and sends a tap on each one to its navigation destination.
 * HomeScreen takes the issues from its view model and keeps them across recompositions. It hands
 * them, along with a click handler, to IssueList, which lays out one IssueRow per issue in a
 * vertically scrolling column. Each row resolves the issue's string resource once and uses it both
 * as the visible label and as the icon's content description. The private dimension values at the
 * end set the geometry that every row shares.
 */
package pm.spin.report_issue.ui.home

import android.content.Context
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.paddingFromBaseline
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import pm.spin.compose.theme.SpinTheme
import pm.spin.spin_core.test.FakeAnalytics

/**
 * Composable displaying the list of [Issue] types to the user
 */
@Composable
fun HomeScreen(
    navHostController: NavHostController,
    model: HomeScreenViewModel = hiltViewModel()
) {
    // Maps each Issue to a route string on the caller's NavHostController. These strings must
    // match destinations registered in the navigation graph, or navigate throws at runtime.
    val onIssueClicked = { issue: Issue ->
        when (issue) {
            Issue.DamagedVehicle -> navHostController.navigate("damaged_vehicle_destination")
            Issue.ImproperParking -> navHostController.navigate("improper_parking_destination")
            Issue.ImproperRiding -> navHostController.navigate("improper_riding_destination")
            Issue.Other -> navHostController.navigate("other_destination")
            Issue.RideIssue -> navHostController.navigate("ride_issue_destination")
            Issue.Chat -> Unit // not in ISSUES, and no route
        }
    }

    // Read once on first composition and kept across recompositions, so the same list instance is
    // passed down while this call stays in the composition.
    val issues = remember { model.issues }

    IssueList(issues = issues, onIssueClicked = onIssueClicked)
}

/**
 * Composable displaying a issue row in the list of issues
 */
@Composable
internal fun IssueRow(
    issue: Issue,
    onClick: () -> Unit
) {
    // Resolved once per composition and reused for both the icon's content description and the
    // label text.
    val imageDesription = stringResource(issue.textResourceId)

    // The fixed 56dp height equals 16dp top padding plus the 24dp icon plus 16dp bottom padding.
    // The whole box is the click target, and the test tag lets UI tests find rows.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(issueRowHeight)
            .semantics { testTag = "Test Issue Row" }
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(issueRowPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = painterResource(issue.iconResourceId),
                contentDescription = imageDesription,
                modifier = Modifier.size(iconSize)
            )
            Spacer(Modifier.width(paddingIconText))
            // With textBaseLine at 24dp, the label's last baseline sits 24dp above the bottom of
            // the text's layout.
            Text(
                text = imageDesription,
                modifier = Modifier.paddingFromBaseline(bottom = textBaseLine)
            )
        }
    }
}

@Preview
@Composable
private fun IssueRowPreview() {
    LocalActivityResultRegistryOwner.current
    SpinTheme {
        IssueRow(issue = Issue.DamagedVehicle, onClick = {})
    }
}

@Preview
@Composable
private fun HomeScreenPreview() {
    val context: Context = LocalContext.current
    val navController = NavHostController(context)
    // The view model is built directly and passed in, which skips the hiltViewModel default so the
    // preview needs no Hilt graph.
    val fakeViewModel = HomeScreenViewModel(FakeAnalytics())

    HomeScreen(navController, fakeViewModel)
}

/**
 * Composable displaying a list of [Issue]
 */
@Composable
private fun IssueList(
    modifier: Modifier = Modifier,
    issues: List<Issue>,
    onIssueClicked: (Issue) -> Unit
) {
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each row's lambda captures its own issue, so a tap reports exactly that issue to
        // onIssueClicked.
        issues.forEach {
            IssueRow(
                issue = it,
                onClick = { onIssueClicked(it) }
            )
        }
    }
}

private val issueRowHeight = 56.dp
private val issueRowPadding = 16.dp
private val iconSize = 24.dp
private val paddingIconText = 16.dp
/**
 * 16dp + 8dp = 24dp, used as the label's bottom baseline padding.
 */
private val textBaseLine = issueRowPadding + 8.dp
