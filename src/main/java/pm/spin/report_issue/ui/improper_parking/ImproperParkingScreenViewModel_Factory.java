/*
 * Builds ImproperParkingScreenViewModel instances for Dagger from six dependencies: the location
 * address, camera, QR code scanner, more details and send report use cases, plus Analytics. The
 * constructor and create store one Provider per dependency. Each get call asks every Provider for
 * a value and hands the six values to newInstance, which passes them to the view model constructor
 * in the same order.
 */
package pm.spin.report_issue.ui.improper_parking;

import dagger.internal.Factory;

import javax.inject.Provider;

import pm.spin.report_issue.ui.common.SendReportUseCase;
import pm.spin.spin_core.service.Analytics;
import pm.spin.spin_core.usecase.CameraUseCase;
import pm.spin.spin_core.usecase.LocationAddressUseCase;
import pm.spin.spin_core.usecase.MoreDetailsUseCase;
import pm.spin.spin_core.usecase.QrCodeScannerUseCase;

public final class ImproperParkingScreenViewModel_Factory implements Factory<ImproperParkingScreenViewModel> {
  /**
   * The six Provider fields are set once in the constructor and read on every get; whether a get
   * returns fresh or shared dependency objects depends on how each Provider is bound, not on this
   * class.
   */
  private final Provider<LocationAddressUseCase> locationAddressUseCaseProvider;

  private final Provider<CameraUseCase> cameraUseCaseProvider;

  private final Provider<QrCodeScannerUseCase> codeScannerUseCaseProvider;

  private final Provider<MoreDetailsUseCase> moreDetailsUseCaseProvider;

  private final Provider<SendReportUseCase> sendReportUseCaseProvider;

  private final Provider<Analytics> analyticsProvider;

  public ImproperParkingScreenViewModel_Factory(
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
  public ImproperParkingScreenViewModel get() {
    // Reads all six Providers in field order on every call, so each call yields a new view model
    // built from whatever the Providers return at that moment.
    return newInstance(locationAddressUseCaseProvider.get(), cameraUseCaseProvider.get(), codeScannerUseCaseProvider.get(), moreDetailsUseCaseProvider.get(), sendReportUseCaseProvider.get(), analyticsProvider.get());
  }

  /**
   * Does no more than the constructor, so code that needs a factory can call either one.
   */
  public static ImproperParkingScreenViewModel_Factory create(
      Provider<LocationAddressUseCase> locationAddressUseCaseProvider,
      Provider<CameraUseCase> cameraUseCaseProvider,
      Provider<QrCodeScannerUseCase> codeScannerUseCaseProvider,
      Provider<MoreDetailsUseCase> moreDetailsUseCaseProvider,
      Provider<SendReportUseCase> sendReportUseCaseProvider,
      Provider<Analytics> analyticsProvider) {
    return new ImproperParkingScreenViewModel_Factory(locationAddressUseCaseProvider, cameraUseCaseProvider, codeScannerUseCaseProvider, moreDetailsUseCaseProvider, sendReportUseCaseProvider, analyticsProvider);
  }

  /**
   * Skips the Providers and takes six already resolved objects, so a caller that holds them can
   * build the view model directly.
   */
  public static ImproperParkingScreenViewModel newInstance(
      LocationAddressUseCase locationAddressUseCase, CameraUseCase cameraUseCase,
      QrCodeScannerUseCase codeScannerUseCase, MoreDetailsUseCase moreDetailsUseCase,
      SendReportUseCase sendReportUseCase, Analytics analytics) {
    return new ImproperParkingScreenViewModel(locationAddressUseCase, cameraUseCase, codeScannerUseCase, moreDetailsUseCase, sendReportUseCase, analytics);
  }
}
