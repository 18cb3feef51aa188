/*
 * Supplies the view model for the other-issue report. It passes every injected use case and the
 * analytics service to AbstractReportIssueViewModel, and adds a checklist with no items and the
 * OTHER issue type. It logs a screen-view event when an instance is created.
 */
package pm.spin.report_issue.ui.other

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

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
 * An empty map gives this report no checklist entries to choose from.
 */
private val issuesInitialState = ChecklistState((emptyMap()))

@HiltViewModel
class OtherScreenViewModel @Inject constructor(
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
    issueType = ReportIssueType.OTHER
) {

    init {
        // Runs once per view model instance, so recompositions that reuse the same instance do not
        // log again.
        analytics.logEvent("ViewReportIssueOtherScreen", null)
    }

}
