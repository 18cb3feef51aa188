/*
 * Supplies GeocodingService objects by handing a Context from its provider to
 * ServiceModule.providesGeocodingService. get() looks the context up afresh on each call, and the
 * static method gives the same path for a Context the caller already holds.
 */
package pm.spin.spin_core.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pm.spin.spin_core.service.GeocodingService;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvidesGeocodingServiceFactory implements Factory<GeocodingService> {
  private final Provider<Context> contextProvider;

  public ServiceModule_ProvidesGeocodingServiceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GeocodingService get() {
    return providesGeocodingService(contextProvider.get());
  }

  public static ServiceModule_ProvidesGeocodingServiceFactory create(
      Provider<Context> contextProvider) {
    return new ServiceModule_ProvidesGeocodingServiceFactory(contextProvider);
  }

  public static GeocodingService providesGeocodingService(Context context) {
    // If the module returns null, a NullPointerException is thrown here.
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.providesGeocodingService(context));
  }
}
