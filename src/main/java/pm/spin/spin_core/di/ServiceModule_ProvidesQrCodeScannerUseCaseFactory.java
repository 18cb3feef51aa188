/*
 * Supplies QrCodeScannerUseCase objects that ServiceModule builds from a CoroutineScope, a
 * QrCodeScannerService and the camera PermissionService. The factory keeps three providers and
 * resolves them only inside get(), in the order scope, scanner service, permission service. It
 * then passes the results to the static providesQrCodeScannerUseCase. Code that already holds the
 * three values can also call that static method directly.
 */
package pm.spin.spin_core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import pm.spin.spin_core.service.PermissionService;
import pm.spin.spin_core.service.QrCodeScannerService;
import pm.spin.spin_core.usecase.QrCodeScannerUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvidesQrCodeScannerUseCaseFactory implements Factory<QrCodeScannerUseCase> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<QrCodeScannerService> codeScannerServiceProvider;

  // The field name marks this as the camera permission source, but the type is the general
  // PermissionService, so the wiring decides which implementation arrives here.
  private final Provider<PermissionService> cameraPermissionServiceProvider;

  public ServiceModule_ProvidesQrCodeScannerUseCaseFactory(
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<QrCodeScannerService> codeScannerServiceProvider,
      Provider<PermissionService> cameraPermissionServiceProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.codeScannerServiceProvider = codeScannerServiceProvider;
    this.cameraPermissionServiceProvider = cameraPermissionServiceProvider;
  }

  @Override
  public QrCodeScannerUseCase get() {
    return providesQrCodeScannerUseCase(coroutineScopeProvider.get(), codeScannerServiceProvider.get(), cameraPermissionServiceProvider.get());
  }

  public static ServiceModule_ProvidesQrCodeScannerUseCaseFactory create(
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<QrCodeScannerService> codeScannerServiceProvider,
      Provider<PermissionService> cameraPermissionServiceProvider) {
    return new ServiceModule_ProvidesQrCodeScannerUseCaseFactory(coroutineScopeProvider, codeScannerServiceProvider, cameraPermissionServiceProvider);
  }

  public static QrCodeScannerUseCase providesQrCodeScannerUseCase(CoroutineScope coroutineScope,
      QrCodeScannerService codeScannerService, PermissionService cameraPermissionService) {
    // Null from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.providesQrCodeScannerUseCase(coroutineScope, codeScannerService, cameraPermissionService));
  }
}
