/*
 * Configures the shared report-issue view model for damaged vehicles by passing the injected use
 * cases and analytics through to the base class and fixing the issue type to DAMAGED_VEHICLE. The
 * checklist use case is not injected. It is built here from the part list defined beside this
 * class.
 */
package pm.spin.report_issue.ui.damaged_vehicle

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import pm.spin.report_issue.model.ReportIssueType
import pm.spin.report_issue.ui.common.AbstractReportIssueViewModel
import pm.spin.report_issue.ui.common.SendReportUseCase
import pm.spin.spin_core.service.Analytics
import pm.spin.spin_core.usecase.CameraUseCase
import pm.spin.spin_core.usecase.ChecklistUseCaseImpl
import pm.spin.spin_core.usecase.LocationAddressUseCase
import pm.spin.spin_core.usecase.MoreDetailsUseCase
import pm.spin.spin_core.usecase.QrCodeScannerUseCase

@HiltViewModel
class DamagedVehicleScreenViewModel @Inject constructor(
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
    issueType = ReportIssueType.DAMAGED_VEHICLE,
) {
    /**
     * This runs once per view model instance, not on each recomposition, because hiltViewModel
     * returns the existing instance for the same owner.
     */
    init {
        analytics.logEvent("ViewReportIssueDamagedVehicleScreen", null)
    }
}
