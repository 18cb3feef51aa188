/*
 * Builds DamagedVehicleScreenViewModel objects from six providers: the location address, camera,
 * QR code scanner, more details and send report use cases, plus analytics. create stores the
 * providers in a factory. get resolves each one in declaration order and passes the results to
 * newInstance, which calls the view model constructor directly. Because get calls every provider
 * anew, each view model receives whatever instances the providers return at that moment.
 */
package pm.spin.report_issue.ui.damaged_vehicle;

import dagger.internal.Factory;

import javax.inject.Provider;

import pm.spin.report_issue.ui.common.SendReportUseCase;
import pm.spin.spin_core.service.Analytics;
import pm.spin.spin_core.usecase.CameraUseCase;
import pm.spin.spin_core.usecase.LocationAddressUseCase;
import pm.spin.spin_core.usecase.MoreDetailsUseCase;
import pm.spin.spin_core.usecase.QrCodeScannerUseCase;

public final class DamagedVehicleScreenViewModel_Factory implements Factory<DamagedVehicleScreenViewModel> {
  private final Provider<LocationAddressUseCase> locationAddressUseCaseProvider;

  private final Provider<CameraUseCase> cameraUseCaseProvider;

  /**
   * Holds the provider for the QR code scanner use case, which feeds the third constructor
   * argument.
   */
  private final Provider<QrCodeScannerUseCase> codeScannerUseCaseProvider;

  private final Provider<MoreDetailsUseCase> moreDetailsUseCaseProvider;

  private final Provider<SendReportUseCase> sendReportUseCaseProvider;

  private final Provider<Analytics> analyticsProvider;

  public DamagedVehicleScreenViewModel_Factory(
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
  public DamagedVehicleScreenViewModel get() {
    // Arguments are positional and must match the constructor's parameter order; all six are
    // distinct types, so a swapped pair fails to compile. Providers are resolved left to right,
    // with the location address first.
    return newInstance(locationAddressUseCaseProvider.get(), cameraUseCaseProvider.get(), codeScannerUseCaseProvider.get(), moreDetailsUseCaseProvider.get(), sendReportUseCaseProvider.get(), analyticsProvider.get());
  }

  public static DamagedVehicleScreenViewModel_Factory create(
      Provider<LocationAddressUseCase> locationAddressUseCaseProvider,
      Provider<CameraUseCase> cameraUseCaseProvider,
      Provider<QrCodeScannerUseCase> codeScannerUseCaseProvider,
      Provider<MoreDetailsUseCase> moreDetailsUseCaseProvider,
      Provider<SendReportUseCase> sendReportUseCaseProvider,
      Provider<Analytics> analyticsProvider) {
    return new DamagedVehicleScreenViewModel_Factory(locationAddressUseCaseProvider, cameraUseCaseProvider, codeScannerUseCaseProvider, moreDetailsUseCaseProvider, sendReportUseCaseProvider, analyticsProvider);
  }

  /**
   * Being static, this lets a view model be built from ready instances without wrapping them in
   * providers.
   */
  public static DamagedVehicleScreenViewModel newInstance(
      LocationAddressUseCase locationAddressUseCase, CameraUseCase cameraUseCase,
      QrCodeScannerUseCase codeScannerUseCase, MoreDetailsUseCase moreDetailsUseCase,
      SendReportUseCase sendReportUseCase, Analytics analytics) {
    return new DamagedVehicleScreenViewModel(locationAddressUseCase, cameraUseCase, codeScannerUseCase, moreDetailsUseCase, sendReportUseCase, analytics);
  }
}
