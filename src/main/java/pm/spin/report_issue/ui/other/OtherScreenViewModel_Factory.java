/*
 * Builds OtherScreenViewModel instances for Dagger. The factory keeps one Provider for each
 * constructor dependency. On each get() call it pulls a value from every provider and passes them
 * to newInstance, which calls the view model constructor. create is a static way to wrap the same
 * six providers. Callers that already hold the dependencies can call newInstance directly and skip
 * the providers.
 */
package pm.spin.report_issue.ui.other;

import dagger.internal.Factory;

import javax.inject.Provider;

import pm.spin.report_issue.ui.common.SendReportUseCase;
import pm.spin.spin_core.service.Analytics;
import pm.spin.spin_core.usecase.CameraUseCase;
import pm.spin.spin_core.usecase.LocationAddressUseCase;
import pm.spin.spin_core.usecase.MoreDetailsUseCase;
import pm.spin.spin_core.usecase.QrCodeScannerUseCase;

/**
 * Its only state is the six final providers set once in the constructor, so one factory can be
 * asked for any number of view models.
 */
public final class OtherScreenViewModel_Factory implements Factory<OtherScreenViewModel> {
  private final Provider<LocationAddressUseCase> locationAddressUseCaseProvider;

  private final Provider<CameraUseCase> cameraUseCaseProvider;

  private final Provider<QrCodeScannerUseCase> codeScannerUseCaseProvider;

  private final Provider<MoreDetailsUseCase> moreDetailsUseCaseProvider;

  private final Provider<SendReportUseCase> sendReportUseCaseProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * Only stores the providers and does not call them, so no dependency is built until get() runs.
   */
  public OtherScreenViewModel_Factory(
      Provider<LocationAddressUseCase> locationAddressUseCaseProvider,
      Provider<CameraUseCase> cameraUseCaseProvider,
      Provider<QrCodeScannerUseCase> codeScannerUseCaseProvider,
      Provider<MoreDetailsUseCase> moreDetailsUseCaseProvider,
      Provider<SendReportUseCase> sendReportUseCaseProvider,
      Provider<Analytics> analyticsProvider) {
    this.locationAddressUseCaseProvider = locationAddressUseCaseProvider;
    this.cameraUseCaseProvider = cameraUseCaseProvider;
    this.codeScannerUseCaseProvider = codeScannerUseCaseProvider;
    this.moreDetailsUseCaseProvider = moreDetailsUseCaseProvider;
    this.sendReportUseCaseProvider = sendReportUseCaseProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public OtherScreenViewModel get() {
    // Every call asks all six providers again, in left-to-right argument order, and builds a new
    // OtherScreenViewModel. Whether the dependencies themselves are shared between view models
    // depends on how each provider is scoped.
    return newInstance(locationAddressUseCaseProvider.get(), cameraUseCaseProvider.get(), codeScannerUseCaseProvider.get(), moreDetailsUseCaseProvider.get(), sendReportUseCaseProvider.get(), analyticsProvider.get());
  }

  /**
   * Static counterpart to the constructor that returns a new factory each time and caches nothing.
   */
  public static OtherScreenViewModel_Factory create(
      Provider<LocationAddressUseCase> locationAddressUseCaseProvider,
      Provider<CameraUseCase> cameraUseCaseProvider,
      Provider<QrCodeScannerUseCase> codeScannerUseCaseProvider,
      Provider<MoreDetailsUseCase> moreDetailsUseCaseProvider,
      Provider<SendReportUseCase> sendReportUseCaseProvider,
      Provider<Analytics> analyticsProvider) {
    return new OtherScreenViewModel_Factory(locationAddressUseCaseProvider, cameraUseCaseProvider, codeScannerUseCaseProvider, moreDetailsUseCaseProvider, sendReportUseCaseProvider, analyticsProvider);
  }

  public static OtherScreenViewModel newInstance(
      LocationAddressUseCase locationAddressUseCase, CameraUseCase cameraUseCase,
      QrCodeScannerUseCase codeScannerUseCase, MoreDetailsUseCase moreDetailsUseCase,
      SendReportUseCase sendReportUseCase, Analytics analytics) {
    return new OtherScreenViewModel(locationAddressUseCase, cameraUseCase, codeScannerUseCase, moreDetailsUseCase, sendReportUseCase, analytics);
  }
}
