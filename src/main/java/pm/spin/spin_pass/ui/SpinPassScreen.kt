/*
 * Shows the pass screen as a themed scaffold whose top bar follows a two-destination navigation
 * graph: the pass list and a terms page. SpinPassScreen owns the nav controller and a saveable
 * title state. Each destination sets the title through a callback when it composes. The back arrow
 * passes the result of navigateUp to the caller, so the caller can leave the screen when there is
 * nothing to pop.
 */
package pm.spin.spin_pass.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import pm.spin.compose.components.BlackTopAppBar
import pm.spin.compose.theme.SpinTheme
import pm.spin.spin_pass.R
import pm.spin.spin_pass.ui.spinpasslist.PassListScreen
import pm.spin.spin_pass.ui.spinpasslist.PassListScreenViewModel

/**
 * This string is both the route of the terms destination and the key for the region's extended
 * attribute holding the terms text, so changing it changes both.
 */
internal const val REGION_CUSTOM_TERMS_KEY = "spin_pass_terms"

@Composable
fun SpinPassScreen(
    onNavigationIconClick: (navigateUpSuccess: Boolean) -> Unit,
    onChangePayment: () -> Unit,
    onPurchaseButtonClicked: (productPackageName: String, productId: String, amount: Int, autoPurchase: Boolean) -> Unit,
    onSpinPassPurchased: () -> Unit,
    onPurchaseFinishDialogDismissed: () -> Unit,
    model: PassListScreenViewModel = hiltViewModel(),
) {
    val controller = rememberNavController()
    // The title survives configuration changes and starts empty, which matches the title the list
    // destination sets.
    val title = rememberSaveable { mutableStateOf("") }
    // Keyed on the title state so the same lambda instance is kept across recompositions;
    // destinations call it each time they compose.
    val destinationTitleChangeListener = remember(title) { { newTitle: String -> title.value = newTitle } }
    // navigateUp returns false on the start destination (the list), which tells the caller that
    // in-graph back navigation did nothing.
    val navigationIconClickListener = { onNavigationIconClick(controller.navigateUp()) }
    // Pushes the terms destination above the list, so a later back press returns to the list and
    // navigateUp reports true.
    val onTermsTextClicked = { controller.navigate(REGION_CUSTOM_TERMS_KEY) }
    SpinTheme {
        Scaffold(topBar = { MainScreenTopAppBar(title = title.value, onNavigationIconClick = navigationIconClickListener) }) { paddingValues ->
            MainScreenContent(
                controller = controller,
                onTitleChange = destinationTitleChangeListener,
                onChangePayment = onChangePayment,
                onPurchaseButtonClicked = onPurchaseButtonClicked,
                onSpinPassPurchased = onSpinPassPurchased,
                onPurchaseFinishDialogDismissed = onPurchaseFinishDialogDismissed,
                onTermsTextClicked = onTermsTextClicked,
                model = model,
                modifier = Modifier.padding(paddingValues),
            )
        }
    }
}

@Composable
internal fun MainScreenTopAppBar(
    title: String,
    onNavigationIconClick: () -> Unit,
) = BlackTopAppBar(title = { Text(text = title) }, navigationIcon = {
    MainScreenNavigationIcon(contentDescription = stringResource(id = R.string.back), onClick = onNavigationIconClick)
})

@Composable
private fun MainScreenNavigationIcon(
    contentDescription: String,
    onClick: () -> Unit,
) {
    IconButton(onClick = onClick) {
        Icon(painter = rememberVectorPainter(image = Icons.Sharp.ArrowBack), contentDescription = contentDescription)
    }
}

@Composable
internal fun MainScreenContent(
    controller: NavHostController,
    onTitleChange: (String) -> Unit,
    onChangePayment: () -> Unit,
    onPurchaseButtonClicked: (productPackageName: String, productId: String, amount: Int, autoPurchase: Boolean) -> Unit,
    onSpinPassPurchased: () -> Unit,
    onPurchaseFinishDialogDismissed: () -> Unit,
    onTermsTextClicked: () -> Unit,
    model: PassListScreenViewModel,
    modifier: Modifier = Modifier,
) {
    // The start route literal must match the first composable's route below, or the graph has no
    // valid start destination.
    NavHost(navController = controller, startDestination = "spin_pass_list", modifier) {
        composable("spin_pass_list") {
            // The title is set directly during composition, so returning to the list resets the
            // bar to an empty title.
            onTitleChange("")
            PassListScreen(
                onChangePayment = onChangePayment,
                onPurchaseButtonClicked = onPurchaseButtonClicked,
                onSpinPassPurchased = onSpinPassPurchased,
                onPurchaseFinishDialogDismissed = onPurchaseFinishDialogDismissed,
                onTermsTextClicked = onTermsTextClicked,
                model = model,
            )
        }
        composable(REGION_CUSTOM_TERMS_KEY) {
            onTitleChange(stringResource(id = R.string.spin_pass_terms_header_title))
            // Reads the view model's current state; if no region is loaded yet, the lookup below
            // is skipped.
            val region = model.state.value.region
            // A missing region or a missing attribute both give an empty terms text rather than
            // null.
            val terms = region?.getExtendedAttribute(REGION_CUSTOM_TERMS_KEY) ?: ""
            SpinPassTermsScreen(terms)
        }
    }
}
