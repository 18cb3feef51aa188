/*
 * Supplies LocationService objects by passing a Context from its provider to
 * ServiceModule.providesLocationService. Nothing is resolved at construction; each get() reads the
 * context and calls the static method, which also serves callers that already hold a Context.
 */
package pm.spin.spin_core.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pm.spin.spin_core.service.LocationService;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvidesLocationServiceFactory implements Factory<LocationService> {
  private final Provider<Context> contextProvider;

  public ServiceModule_ProvidesLocationServiceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationService get() {
    return providesLocationService(contextProvider.get());
  }

  public static ServiceModule_ProvidesLocationServiceFactory create(
      Provider<Context> contextProvider) {
    return new ServiceModule_ProvidesLocationServiceFactory(contextProvider);
  }

  public static LocationService providesLocationService(Context context) {
    // A null service from the module triggers a NullPointerException instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.providesLocationService(context));
  }
}
