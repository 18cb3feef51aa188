/*
 * Renders the pass list screen: a black info card, then a loading view, an error text or the pass
 * content, chosen from the view model's state. The screen keeps three pieces of local state,
 * namely the selected rate and two dialog flags, and passes them with setter lambdas into Content,
 * which reports selection, dialog visibility and purchase actions back here. Most of these
 * callbacks log an analytics event through the view model before they change local state or call
 * the navigation callbacks the caller supplied.
 */
package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import org.json.JSONObject
import pm.spin.spin_pass.model.PassRate

@Composable
fun PassListScreen(
    onChangePayment: () -> Unit,
    onPurchaseButtonClicked: (String, String, Int, Boolean) -> Unit,
    onSpinPassPurchased: () -> Unit,
    onPurchaseFinishDialogDismissed: () -> Unit,
    onTermsTextClicked: () -> Unit,
    model: PassListScreenViewModel = hiltViewModel()
) {
    // collectAsState subscribes to the view model's state flow, so each new emission recomposes
    // the screen.
    val state by model.state.collectAsState()

    var showPassDialog by remember { mutableStateOf(false) }
    var showMonthlyUserDialog by remember { mutableStateOf(false) }
    var spinPassRate by remember { mutableStateOf<PassRate?>(null) }
    // Once the rates arrive, the rate the screen was opened for is selected as a tap on its card would.
    LaunchedEffect(state.passRates) {
        // The preselected value may equal either the id or the slug of a rate. If no rate matches,
        // the effect returns early and leaves the selection and both dialogs untouched.
        spinPassRate = state.passRates.find { model.preSelectedRate in listOf(it.id, it.slug) } ?: return@LaunchedEffect
        // An active monthly user gets the monthly-user dialog instead of the pass dialog.
        // Otherwise the pass dialog opens only within operation hours, and outside them the rate
        // stays selected with no dialog shown.
        if (state.isActiveMonthlyUser) showMonthlyUserDialog = true else showPassDialog = state.inOperationHours
    }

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

        // Branch order sets priority: loading wins over an error, and an empty errorMessage means
        // there is no error, so content shows only when both are clear.
        when {
            state.isLoading -> {
                Loading(modifier = Modifier.fillMaxSize())
            }

            state.errorMessage.isNotEmpty() -> {
                ErrorText(
                    modifier = Modifier.fillMaxSize(),
                    errorMessage = state.errorMessage
                )
            }

            else -> {
                // Arguments are positional, so they must follow Content's parameter order.
                // Swapping two lambdas of the same type would still compile but would wire them to
                // the wrong actions.
                Content(
                    state,
                    Modifier.weight(1f),
                    model.isAnyPaymentSelected(),
                    showPassDialog,
                    showMonthlyUserDialog,
                    spinPassRate,
                    { visible ->
                        if (visible) {
                            // The view event is logged only when the dialog becomes visible, not
                            // when it closes.
                            model.logEvent("ViewSpinPassPurchaseScreen")
                        }
                        showPassDialog = visible
                    },
                    { visible -> showMonthlyUserDialog = visible },
                    { passRate ->
                        // Log the selected pass.
                        if (passRate != null) {
                            // A null rate clears the selection without logging anything.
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

// Shows the error message centered with padding.
@Composable
private fun ErrorText(modifier: Modifier = Modifier, errorMessage: String) {
  // The outer box takes the caller's size, and the inner box centres the padded text within it.
  Box(modifier, Alignment.TopStart) {
    Box(Modifier.align(Alignment.Center).padding(16.dp)) {
      Text(errorMessage, textAlign = TextAlign.Center)
    }
  }
}

/**
 * Builds a nested payload of the form {"selectedRate": {id, interval, ...}} and logs it under the
 * pass-selected event name. With org.json, putting a null value removes that key instead of
 * writing null.
 */
fun logSpinPassSelectedEvent(
  passListScreenViewModel: PassListScreenViewModel,
  passRate: PassRate
) {
  val selectedRateJson = JSONObject()
  selectedRateJson.put("id", passRate.id)
  selectedRateJson.put("interval", passRate.interval)
  selectedRateJson.put("interval_count", passRate.intervalCount)
  selectedRateJson.put("slug", passRate.slug)
  selectedRateJson.put("amount", passRate.amount)
  selectedRateJson.put("currency", passRate.currency)
  selectedRateJson.put("region_id", passRate.regionId)

  val data = JSONObject()
  data.put("selectedRate", selectedRateJson)

  passListScreenViewModel.logEvent("SpinPassPassSelectedButton", data)
}
