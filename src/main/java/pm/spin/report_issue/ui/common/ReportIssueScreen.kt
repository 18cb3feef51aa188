/*
 * Builds the issue-report screen in Jetpack Compose: a scrollable form with a submit button handed
 * to ScrollableContentWithButton, plus a status layer for sending. Each section reads a StateFlow
 * from the view model or one of its use cases through collectAsState, so it recomposes when that
 * flow emits. User input travels back as callbacks into the view model or the use case. The view
 * model's state decides whether the button is enabled and whether location and description show a
 * required-field error, while the status layer watches the send-report use case on its own.
 */
package pm.spin.report_issue.ui.common

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.paddingFromBaseline
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Snackbar
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import pm.spin.compose.permission.FeatureThatRequiresLocation
import pm.spin.compose.permission.LocationFeaturePermission
import pm.spin.report_issue.R
import pm.spin.spin_core.usecase.ChecklistUseCase
import pm.spin.spin_core.usecase.LocationAddressUseCase
import pm.spin.spin_core.usecase.MoreDetailsUseCase
import unnamed.SectionFieldSpacer

private val cardHeight = 52.dp

@Composable
fun ReportIssueScreen(subtitle: String, reportIssueViewModel: AbstractReportIssueViewModel) {
    // Read here only for the button's enabled flag, so the button recomposes whenever the view
    // model's state changes.
    val state = reportIssueViewModel.state.collectAsState().value
    // Captured during composition because the onClick lambda runs outside composition, where
    // LocalContext cannot be read, and submitOnClick needs a Context.
    val context = LocalContext.current
    ScrollableContentWithButton(
        content = { modifier, scrollState ->
            ReportIssueScreenContent(
                subtitle = subtitle,
                reportIssueViewModel = reportIssueViewModel,
                modifier = modifier,
                scrollState = scrollState,
            )
        },
        button = { modifier ->
            val label = LocalContext.current.getString(R.string.submit)
            ActionButton(
                text = label,
                onClick = { reportIssueViewModel.submitOnClick(context) },
                enabled = state.isActionButtonEnabled,
                modifier = modifier.padding(buttonPadding),
            )
        },
        cardHeight = cardHeight,
    )
    // Emitted as a sibling after the form; its own fillMaxSize Box places the snackbars and the
    // progress overlay.
    SendReportStateListener(reportIssueViewModel.sendReportUseCase)
}

@Composable
private fun ReportIssueScreenContent(
    subtitle: String,
    reportIssueViewModel: AbstractReportIssueViewModel,
    scrollState: ScrollState,
    modifier: Modifier = Modifier,
) {
    // Kept as a State and read through .value at each use, so changes to the required flags
    // recompose only the places that read them.
    val state = reportIssueViewModel.state.collectAsState()
    Column(modifier = modifier.padding(horizontalPadding)) {
        IssueHeader(value = subtitle, modifier = Modifier.paddingFromBaseline(top = improperRidingBaseLine),)
        // The scroll state is passed here and to SectionCamera, so both sections share the form's
        // single scroll position.
        VehicleNo(useCase = reportIssueViewModel.codeScannerUseCase, scrollState = scrollState, scanOnClick = { reportIssueViewModel.scanOnClick() })
        LocationAddress(
            locationAddressUseCase = reportIssueViewModel.locationAddressUseCase,
            isLocationRequired = state.value.isLocationRequired,
            iconOnClick = { reportIssueViewModel.locationOnClick() },
            addressOnChange = { reportIssueViewModel.addressOnChange(it) }
        )
        DescribeTheIssue(checklistUseCase = reportIssueViewModel.checklistUseCase)
        SectionSpacer()
        MoreDetailsOfIssue(
            moreDetailsUseCase = reportIssueViewModel.moreDetailsUseCase,
            isDescriptionRequired = state.value.isDescriptionRequired,
        )
        SectionSpacer()
        SectionCamera(
            cameraUseCase = reportIssueViewModel.cameraUseCase,
            scrollState = scrollState,
            addPictureOnClick = { reportIssueViewModel.addPhotoOnClick() },
            removePictureOnClick = { reportIssueViewModel.removePictureOnClick(it) },
        )
        SectionSpacer()
    }
}

@Composable
private fun LocationAddress(
    locationAddressUseCase: LocationAddressUseCase,
    isLocationRequired: Boolean,
    iconOnClick: () -> Unit,
    addressOnChange: (String) -> Unit,
) {
    val addressState = locationAddressUseCase.addressState.collectAsState()
    val locationPermissionState = locationAddressUseCase.requestLocationPermissionState.collectAsState()
    // The permission flow is composed only while the use case's request flag is true.
    // onFlowCompleted reports back to the use case, and once the flag turns false the flow leaves
    // composition.
    if (locationPermissionState.value) {
        FeatureThatRequiresLocation(
            permission = LocationFeaturePermission.ACCESS_FINE_LOCATION,
            onFlowCompleted = { locationAddressUseCase.onRequestLocationPermissionCompleted() },
            content = { locationAddressUseCase.onLocationPermissionGranted() }
        )
    }

    val label = androidx.compose.ui.platform.LocalContext.current.getString(R.string.location)
    SectionHeader(label, Modifier.paddingFromBaseline(top = locationBaseLine))
    SectionFieldSpacer()
    SectionTextField(
        leadingIcon = Icons.Default.LocationOn,
        leadingIconTestTag = "locate-icon",
        value = addressState.value.data?.address ?: "",
        // The tip is only shown when the field is required
        errorMessage = if (isLocationRequired) stringResource(R.string.android_required_field) else null,
        keyboardType = KeyboardType.Text,
        onValueChange = addressOnChange,
        onIconClick = iconOnClick,
    )
}

@Composable
private fun MoreDetailsOfIssue(
    moreDetailsUseCase: MoreDetailsUseCase,
    isDescriptionRequired: Boolean,
) {
    val state = moreDetailsUseCase.detailsState.collectAsState()
    val hint = androidx.compose.ui.platform.LocalContext.current.getString(R.string.report_issue_more_details)
    // The field is controlled: typed text goes to onDetailsChange, and the field shows only what
    // detailsState emits back.
    SectionTextArea(
        value = state.value,
        onValueChange = { moreDetailsUseCase.onDetailsChange(it) },
        errorMessage = if (isDescriptionRequired) stringResource(R.string.android_required_field) else null,
        placeholderText = hint,
    )
}

@Composable
private fun DescribeTheIssue(checklistUseCase: ChecklistUseCase) {
    val state = checklistUseCase.state.collectAsState()
    // With no checklist items, the whole section is skipped, header included, so no empty heading
    // is left behind.
    if (state.value.items.isEmpty()) {
        return
    }

    val label = androidx.compose.ui.platform.LocalContext.current.getString(R.string.report_issue_describe_issue)
    SectionHeader(label, Modifier.paddingFromBaseline(top = describeTheIssueBaseLine))
    SectionFieldSpacer()
    // Each toggle reports the item id and its new check status to the use case, which owns the
    // list state shown here.
    SectionListWithInteraction(state.value.items) { id, checkStatus ->
        checklistUseCase.onItemChange(id, checkStatus)
    }
}

@Composable
private fun SectionSpacer() = Spacer(Modifier.height(sectionSpacerHeight))

@Composable
private fun SendReportStateListener(sendReportUseCase: SendReportUseCase) {
    val state = sendReportUseCase.state.collectAsState()
    Box(Modifier.fillMaxSize()) {
        // sendReportSucceed is a nullable Boolean. Null shows neither snackbar, true shows the
        // success one and false shows the failure one. Comparing with == true or == false is what
        // lets null match neither branch.
        if (state.value.sendReportSucceed == true) {
            Snackbar(Modifier.align(Alignment.TopCenter)) {
                Text(text = "Send report success!")
            }
        }
        if (state.value.sendReportSucceed == false) {
            Snackbar(Modifier.align(Alignment.TopCenter)) {
                Text(text = "Failed to send report :(")
            }
        }
        // The progress overlay is checked apart from the result, so it can appear at the same time
        // as a snackbar if both fields are set.
        if (state.value.sendReportInProgress) {
            // Dims the screen and swallows touches while the report is being sent
            Box(
                Modifier
                    .fillMaxSize()
                    .background(Color(0x80000000))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {},
                    )
            ) {
                CircularProgressIndicator(Modifier.align(Alignment.Center))
            }
        }
    }
}

/**
 * Only the start and end sides are set, so the form column and the button share a 16dp inset and
 * have no vertical padding here.
 */
private val horizontalPadding = PaddingValues(start = 16.dp, end = 16.dp)
private val buttonPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
private val sectionSpacerHeight = 32.dp
/**
 * These three baselines share a value but are separate constants, so the header, location and
 * checklist title can be moved one at a time.
 */
private val improperRidingBaseLine = 48.dp
private val locationBaseLine = 48.dp
private val describeTheIssueBaseLine = 48.dp
