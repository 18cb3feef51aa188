/*
 * Supplies CameraUseCase objects assembled by ServiceModule from a CoroutineScope and a
 * CameraService. get() resolves the scope provider before the camera service provider, so any work
 * either provider does happens in that order. It then calls the static providesCameraUseCase,
 * which callers holding both values can invoke directly.
 */
package pm.spin.spin_core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import pm.spin.spin_core.service.CameraService;
import pm.spin.spin_core.usecase.CameraUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvidesCameraUseCaseFactory implements Factory<CameraUseCase> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<CameraService> cameraServiceProvider;

  public ServiceModule_ProvidesCameraUseCaseFactory(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<CameraService> cameraServiceProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.cameraServiceProvider = cameraServiceProvider;
  }

  @Override
  public CameraUseCase get() {
    return providesCameraUseCase(coroutineScopeProvider.get(), cameraServiceProvider.get());
  }

  public static ServiceModule_ProvidesCameraUseCaseFactory create(
      Provider<CoroutineScope> coroutineScopeProvider, Provider<CameraService> cameraServiceProvider) {
    return new ServiceModule_ProvidesCameraUseCaseFactory(coroutineScopeProvider, cameraServiceProvider);
  }

  public static CameraUseCase providesCameraUseCase(CoroutineScope coroutineScope,
      CameraService cameraService) {
    // checkNotNullFromProvides converts a null return from the module into a NullPointerException,
    // so a CameraUseCase obtained here is never null.
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.providesCameraUseCase(coroutineScope, cameraService));
  }
}
