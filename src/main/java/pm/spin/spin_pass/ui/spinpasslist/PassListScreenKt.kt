package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import pm.spin.spin_pass.model.PassRate

private val SCREEN_PADDING_HORIZONTAL = 0.dp

private val INFO_CARD_PADDING_BOTTOM = 0.dp

@Composable
fun PassListScreen(
    onChangePayment: () -> Unit,
    onPurchaseButtonClicked: (String, String, Int, Boolean) -> Unit,
    onSpinPassPurchased: () -> Unit,
    onPurchaseFinishDialogDismissed: () -> Unit,
    onTermsTextClicked: () -> Unit,
    model: PassListScreenViewModel = hiltViewModel()
) {
    // Each new state emission recomposes the screen, so the branch below is re-chosen on every
    // update.
    val state by model.state.collectAsState()

    // These are held with remember, so they reset whenever this composable leaves the composition.
    var showPassDialog by remember { mutableStateOf(false) }
    var showMonthlyUserDialog by remember { mutableStateOf(false) }
    var spinPassRate by remember { mutableStateOf<PassRate?>(null) }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        InfoCard(
            modifier = Modifier.background(Color.Black).padding(
                start = SCREEN_PADDING_HORIZONTAL,
                top = 0.dp,
                end = SCREEN_PADDING_HORIZONTAL,
                bottom = INFO_CARD_PADDING_BOTTOM
            )
        )

        when {
            // Loading is checked first, so a pending load hides any error message set at the same
            // time.
            state.isLoading -> {
                Loading(modifier = Modifier.fillMaxSize())
            }

            // An empty message means no error; any non-empty text replaces the content.
            state.errorMessage.isNotEmpty() -> {
                ErrorText(
                    modifier = Modifier.fillMaxSize(),
                    s = state.errorMessage
                )
            }

            else -> {
                // weight(1f) lets the content take the height left below the info card, unlike the
                // fillMaxSize branches.
                Content(
                    state,
                    Modifier.weight(1f),
                    model.isAnyPaymentSelected(),
                    showPassDialog,
                    showMonthlyUserDialog,
                    spinPassRate,
                    { visible ->
                        if (visible) {
                            // Logged only when the dialog opens, not when it closes.
                            model.logEvent("ViewSpinPassPurchaseScreen")
                        }
                        showPassDialog = visible
                    },
                    { visible -> showMonthlyUserDialog = visible },
                    { passRate ->
                        // Log the selected pass.
                        if (passRate != null) {
                            // A null rate only clears the selection and is not logged.
                            logSpinPassSelectedEvent(model, passRate)
                        }

                        // Update selected item state (triggers the screen recomposition).
                        spinPassRate = passRate

                        // Show payments options if no payment present
                        if (!model.isAnyPaymentSelected()) onChangePayment()
                    },
                    { spinPassRate = null },
                    {
                        model.logEvent("SpinPassAddPaymentButton")
                        // The event is logged before leaving for payment options.
                        onChangePayment()
                    },
                    { rateId: String, rateSlug: String, price: Int, pushPermissionStatus: Boolean ->
                        model.logEvent("SpinPassConfirmationModalTapPurchaseButton")
                        onPurchaseButtonClicked(rateId, rateSlug, price, pushPermissionStatus)
                    },
                    onSpinPassPurchased,
                    onPurchaseFinishDialogDismissed,
                    { model.resetPurchaseStatus() },
                    onTermsTextClicked,
                )
            }
        }
    }
}
