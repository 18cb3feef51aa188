/*
 * Holds the report-issue screen state and turns user actions into calls on the injected use cases.
 * On creation it softly asks for the last known address and starts collecting a flow that combines
 * address and details. Each emission recomputes whether the action button is enabled and which
 * fields are required, and writes that into state. Submitting reads the current value of every use
 * case state at that moment, builds a SupportTicket and hands it to the send use case. Each click
 * action first logs a "Button Press" analytics event.
 */
package pm.spin.report_issue.ui.common

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.json.JSONObject
import pm.spin.report_issue.model.ReportIssueType
import pm.spin.report_issue.model.SupportTicket
import pm.spin.spin_core.service.Analytics
import pm.spin.spin_core.usecase.CameraUseCase
import pm.spin.spin_core.usecase.ChecklistUseCase
import pm.spin.spin_core.usecase.LocationAddressUseCase
import pm.spin.spin_core.usecase.MoreDetailsUseCase
import pm.spin.spin_core.usecase.QrCodeScannerUseCase

abstract class AbstractReportIssueViewModel(
    val locationAddressUseCase: LocationAddressUseCase,
    val cameraUseCase: CameraUseCase,
    val codeScannerUseCase: QrCodeScannerUseCase,
    val moreDetailsUseCase: MoreDetailsUseCase,
    val checklistUseCase: ChecklistUseCase,
    val sendReportUseCase: SendReportUseCase,
    val analytics: Analytics,
    private val issueType: ReportIssueType,
    initialReportIssueState: ReportIssueState = initialState
) : ViewModel() {
    /**
     * The default is initialState, with the button disabled and location and description required,
     * until requiredFieldsFlow first emits.
     */
    private val stateFlow = MutableStateFlow(initialReportIssueState)
    val state = stateFlow.asStateFlow()

    /**
     * combine emits only after both address and details have emitted once, then again whenever
     * either changes. lat and lon stay null while no address data exists.
     */
    private val requiredFieldsFlow = combine(
        locationAddressUseCase.addressState,
        moreDetailsUseCase.detailsState,
    ) { resource, state ->
        val lat = resource.data?.lat
        val lon = resource.data?.lon

        RequiredFields(lat, lon, state, issueType)
    }

    init {
        locationAddressUseCase.onSoftRequestLastKnownAddress()

        // launchIn(viewModelScope) ties this collection to the ViewModel, so it is cancelled when
        // the ViewModel is cleared.
        requiredFieldsFlow.onEach {
            collectRequiredFields(it)
        }.launchIn(viewModelScope)
    }

    //region Actions

    fun locationOnClick() {
        logButtonPressEvent("Locate")

        locationAddressUseCase.onRequestLastKnownAddress()
    }

    fun addressOnChange(address: String) {
        val data = locationAddressUseCase.addressState.value.data
        // With no address data yet, an edited address is stored with "0" coordinates. Submit
        // instead falls back to empty strings.
        val lat = data?.lat ?: "0"
        val lon = data?.lon ?: "0"

        locationAddressUseCase.onAddressChange(address, lat, lon)
    }

    fun addPhotoOnClick() {
        logButtonPressEvent("Photo")

        cameraUseCase.onAddPictureClicked()
    }

    fun removePictureOnClick(uri: Uri) {
        logButtonPressEvent("Remove Photo")

        cameraUseCase.onRemovePictureClick(uri)
    }

    fun scanOnClick() {
        logButtonPressEvent("Scan")

        codeScannerUseCase.onScanQrCode()
    }

    fun submitOnClick(context: Context) {
        logButtonPressEvent("Submit")

        val address = locationAddressUseCase.addressState.value.data
        val checklist = checklistUseCase.state.value.selectedItems
            .map { context.getString(it) }
        val description = moreDetailsUseCase.detailsState.value
        // A missing address becomes empty strings for address, lat and lon, never nulls.
        val addressString = address?.address ?: ""
        val lat = address?.lat ?: ""
        val lon = address?.lon ?: ""
        val pictures = cameraUseCase.state.value.pictures
        val qrCode = codeScannerUseCase.state.value.qrCode

        val ticket = SupportTicket(
            issueType,
            checklist,
            description,
            addressString,
            lat,
            lon,
            qrCode,
            pictures
        )

        // The ticket is a snapshot taken at click time, so later edits are not included. The use
        // case receives viewModelScope to run the submission in.
        sendReportUseCase.onSubmitReport(viewModelScope, ticket)
    }

    //endregion

    //region Analytics

    private fun logButtonPressEvent(buttonName: String) {
        val event = JSONObject()

        // screenName is the same fixed value for every action, and only buttonName varies.
        event.put("screenName", "ReportIssueScreen")
        event.put("buttonName", buttonName)

        analytics.logEvent("Button Press", event)
    }

    //endregion

    //region State Handling

    private fun collectRequiredFields(requiredFields: RequiredFields) {
        // copy keeps any other state fields and replaces only these three.
        val state = state.value.copy(
            isActionButtonEnabled = requiredFields.validate(),
            isLocationRequired = requiredFields.isLocationRequired(),
            isDescriptionRequired = requiredFields.isDescriptionRequired()
        )

        // tryEmit on a MutableStateFlow always succeeds. A state equal to the current one causes
        // no new emission.
        stateFlow.tryEmit(state)
    }

    //endregion
}
