/*
 * Supplies CameraService objects by feeding a Context from its provider into
 * ServiceModule.providesCameraService. The context is fetched on each get(), not when the factory
 * is created, so the provider only has to be ready by the first request.
 */
package pm.spin.spin_core.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pm.spin.spin_core.service.CameraService;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvidesCameraServiceFactory implements Factory<CameraService> {
  private final Provider<Context> contextProvider;

  public ServiceModule_ProvidesCameraServiceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CameraService get() {
    return providesCameraService(contextProvider.get());
  }

  public static ServiceModule_ProvidesCameraServiceFactory create(
      Provider<Context> contextProvider) {
    return new ServiceModule_ProvidesCameraServiceFactory(contextProvider);
  }

  public static CameraService providesCameraService(Context context) {
    // Rejects a null module result with a NullPointerException rather than passing it on.
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.providesCameraService(context));
  }
}
