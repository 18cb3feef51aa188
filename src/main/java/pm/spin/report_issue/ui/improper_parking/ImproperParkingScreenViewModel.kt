/*
 * Wires the improper-parking variant of the shared report flow. It passes the injected use cases,
 * sending and analytics straight through to AbstractReportIssueViewModel, and adds a checklist and
 * the IMPROPER_PARKING type. Everything else, from location and camera to sending, comes from the
 * base class.
 */
package pm.spin.report_issue.ui.improper_parking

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
class ImproperParkingScreenViewModel @Inject constructor(
    locationAddressUseCase: LocationAddressUseCase,
    cameraUseCase: CameraUseCase,
    codeScannerUseCase: QrCodeScannerUseCase,
    moreDetailsUseCase: MoreDetailsUseCase,
    sendReportUseCase: SendReportUseCase,
    analytics: Analytics
) : AbstractReportIssueViewModel(
    locationAddressUseCase,
    cameraUseCase,
    codeScannerUseCase,
    moreDetailsUseCase,
    ChecklistUseCaseImpl(issuesInitialState),
    sendReportUseCase,
    analytics,
    ReportIssueType.IMPROPER_PARKING
) {
    /**
     * Runs once per view model instance, so the screen-view event is logged when the view model is
     * created rather than on every recomposition.
     */
    init {
        analytics.logEvent("ViewReportIssueImproperParkingScreen", null)
    }
}
