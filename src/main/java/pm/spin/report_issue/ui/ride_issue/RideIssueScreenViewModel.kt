/*
 * Supplies the view model for the ride-issue report. It hands the injected use cases and analytics
 * to AbstractReportIssueViewModel, together with the RIDE_ISSUE type and a checklist of three
 * entries. It then logs a screen-view event on creation.
 */
package pm.spin.report_issue.ui.ride_issue

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import pm.spin.report_issue.R
import pm.spin.report_issue.model.ReportIssueType
import pm.spin.report_issue.ui.common.AbstractReportIssueViewModel
import pm.spin.report_issue.ui.common.SendReportUseCase
import pm.spin.spin_core.service.Analytics
import pm.spin.spin_core.usecase.CameraUseCase
import pm.spin.spin_core.usecase.ChecklistState
import pm.spin.spin_core.usecase.ChecklistUseCaseImpl
import pm.spin.spin_core.usecase.LocationAddressUseCase
import pm.spin.spin_core.usecase.MoreDetailsUseCase
import pm.spin.spin_core.usecase.QrCodeScannerUseCase

/**
 * Checklist entries are keyed by string resource ids, three of them, each starting as false;
 * report_issue_other is one entry here and also the subtitle of the other-issue screen.
 */
private val issuesInitialState = ChecklistState(
    mapOf(
        R.string.report_issue_vehicle_locked_not_ending to false,
        R.string.report_issue_unable_to_start_ride to false,
        R.string.report_issue_other to false
    )
)

@HiltViewModel
class RideIssueScreenViewModel @Inject constructor(
    locationAddressUseCase: LocationAddressUseCase,
    cameraUseCase: CameraUseCase,
    codeScannerUseCase: QrCodeScannerUseCase,
    moreDetailsUseCase: MoreDetailsUseCase,
    sendReportUseCase: SendReportUseCase,
    analytics: Analytics
) : AbstractReportIssueViewModel(
    locationAddressUseCase = locationAddressUseCase,
    cameraUseCase = cameraUseCase,
    codeScannerUseCase = codeScannerUseCase,
    moreDetailsUseCase = moreDetailsUseCase,
    checklistUseCase = ChecklistUseCaseImpl(issuesInitialState),
    sendReportUseCase = sendReportUseCase,
    analytics = analytics,
    issueType = ReportIssueType.RIDE_ISSUE
) {

    init {
        // Logged once per instance from init, with null event parameters.
        analytics.logEvent("ViewReportIssueRideIssueScreen", null)
    }

}
