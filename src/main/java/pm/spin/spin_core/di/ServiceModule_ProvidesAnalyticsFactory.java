/*
 * Supplies Analytics objects by passing a Context from its provider to
 * ServiceModule.providesAnalytics. get() resolves the context on every call, and the static method
 * can be used directly when a Context is already available.
 */
package pm.spin.spin_core.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pm.spin.spin_core.service.Analytics;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvidesAnalyticsFactory implements Factory<Analytics> {
  private final Provider<Context> contextProvider;

  public ServiceModule_ProvidesAnalyticsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Analytics get() {
    return providesAnalytics(contextProvider.get());
  }

  public static ServiceModule_ProvidesAnalyticsFactory create(Provider<Context> contextProvider) {
    return new ServiceModule_ProvidesAnalyticsFactory(contextProvider);
  }

  public static Analytics providesAnalytics(Context context) {
    // Throws NullPointerException if the module hands back null.
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.providesAnalytics(context));
  }
}
