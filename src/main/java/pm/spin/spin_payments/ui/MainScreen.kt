/*
 * Builds the main payments UI: a themed Scaffold whose top bar title and back arrow are driven by
 * a nested navigation host with two destinations. MainScreen owns the NavHostController and the
 * title state, and passes both down. MainScreenContent picks the start destination, and each
 * destination pushes its own title back up through onTitleChange when it composes. The back arrow
 * first tries to pop the nested stack, then hands the outcome to the caller. One
 * WalletScreenViewModel instance is shared by both destinations.
 */
package pm.spin.spin_payments.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import pm.spin.compose.components.BlackTopAppBar
import pm.spin.compose.theme.SpinTheme
import pm.spin.spin_payments.R
import pm.spin.spin_payments.ui.payments.PaymentsScreen
import pm.spin.spin_payments.ui.wallet.WalletScreen
import pm.spin.spin_payments.ui.wallet.WalletScreenViewModel

@Composable
fun MainScreen(
    onNavigationIconClick: (isChildScreen: Boolean) -> Unit,
    onAddPayPalClicked: () -> Unit,
    onAddPaymentMethodClicked: () -> Unit,
    onTopUpWithGPayClicked: () -> Unit,
    onPaymentSwiped: (String) -> Unit,
    startWithPaymentsScreen: Boolean = false,
    onLogEvent: (String) -> Unit,
    walletScreenViewModel: WalletScreenViewModel = hiltViewModel(),
) {
    // One controller is shared by the top bar's back listener and the NavHost below, so a back
    // press pops the same stack the content shows.
    val navHostController = rememberNavController()
    val defaultTitle = stringResource(R.string.wallet)
    // The initializer runs only when nothing has been saved, so after a configuration change the
    // last destination title is restored rather than reset to the wallet title.
    val title = rememberSaveable {
        mutableStateOf(defaultTitle)
    }
    // Destinations call this on every composition. mutableStateOf compares by equality, so writing
    // the same title again does not trigger another recomposition.
    val destinationTitleChangeListener = { newTitle: String -> title.value = newTitle }
    // Reports whether the back stack could be popped within the nested navigation
    val navigationIconClickListener: () -> Unit = {
        val isStartingDestination: Boolean = navHostController.navigateUp()
        onNavigationIconClick(isStartingDestination)
    }

    // The theme wraps the whole Scaffold so the top bar and both destinations share it.
    SpinTheme {
        Scaffold(
            topBar = {
                MainScreenTopAppBar(
                    title = title.value,
                    onNavigationIconClick = navigationIconClickListener,
                )
            }
        ) { paddingValues ->
            MainScreenContent(
                navHostController = navHostController,
                onTitleChange = destinationTitleChangeListener,
                startWithPaymentsScreen = startWithPaymentsScreen,
                onAddPayPalClicked = onAddPayPalClicked,
                onAddPaymentMethodClicked = onAddPaymentMethodClicked,
                onTopUpWithGPayClicked = onTopUpWithGPayClicked,
                onPaymentSwiped = onPaymentSwiped,
                onLogEvent = onLogEvent,
                modifier = Modifier.padding(paddingValues),
                walletScreenViewModel = walletScreenViewModel,
            )
        }
    }
}

@Composable
fun MainScreenTopAppBar(
    title: String,
    onNavigationIconClick: () -> Unit,
) {
    // The bar shows whatever title the current destination last reported.
    BlackTopAppBar(
        title = { Text(title) },
        navigationIcon = {
            MainScreenNavigationIcon(
                contentDescription = stringResource(R.string.back),
                onClick = onNavigationIconClick
            )
        }
    )
}

@Composable
private fun MainScreenNavigationIcon(contentDescription: String, onClick: () -> Unit) {
    // The arrow is always shown, even on the start destination; the caller's callback decides what
    // a press does there.
    IconButton(onClick = onClick) {
        Icon(
            painter = rememberVectorPainter(Icons.Sharp.ArrowBack),
            contentDescription = contentDescription
        )
    }
}

@Composable
fun MainScreenContent(
    navHostController: NavHostController,
    onTitleChange: (String) -> Unit,
    startWithPaymentsScreen: Boolean,
    onAddPayPalClicked: () -> Unit,
    onAddPaymentMethodClicked: () -> Unit,
    onTopUpWithGPayClicked: () -> Unit,
    onPaymentSwiped: (String) -> Unit,
    onLogEvent: (String) -> Unit,
    modifier: Modifier = Modifier,
    walletScreenViewModel: WalletScreenViewModel,
) {
    NavHost(
        navHostController,
        startDestination = when (startWithPaymentsScreen) {
            true -> "payments_screen_destination/{storedPayments}"
            false -> "wallet_screen_destination"
        },
        modifier = modifier
    ) {
        composable("wallet_screen_destination") {
            // Reporting the title here keeps the top bar in step with whichever route is currently
            // displayed.
            onTitleChange.invoke(stringResource(R.string.wallet))
            WalletScreen(navHostController, onLogEvent, onTopUpWithGPayClicked, walletScreenViewModel)
        }
        // This route string is identical to the payments start destination above, placeholder
        // included.
        composable("payments_screen_destination/{storedPayments}") {
            onTitleChange.invoke(stringResource(R.string.payment))
            // Receives the same walletScreenViewModel instance that WalletScreen gets, but no
            // navigation controller.
            PaymentsScreen(
                onAddPayPalClicked,
                onAddPaymentMethodClicked,
                onPaymentSwiped,
                onLogEvent,
                walletScreenViewModel,
            )
        }
    }
}

@Composable
@Preview
private fun MainScreenPreview() {
    // The preview passes no-op callbacks and leaves walletScreenViewModel to its hiltViewModel()
    // default.
    MainScreen(
        onNavigationIconClick = { _ -> },
        onAddPayPalClicked = {},
        onAddPaymentMethodClicked = {},
        onTopUpWithGPayClicked = {},
        onPaymentSwiped = {},
        startWithPaymentsScreen = false,
        onLogEvent = {}
    )
}
