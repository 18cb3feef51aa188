/*
 * Supplies ABTesting objects built by ServiceModule from a Context and an Analytics instance. Each
 * get() resolves both providers, context first, at the moment of the call rather than at
 * construction. It then routes through the static providesABTesting, which callers holding the two
 * values may also use directly.
 */
package pm.spin.spin_core.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pm.spin.spin_core.service.ABTesting;
import pm.spin.spin_core.service.Analytics;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvidesABTestingFactory implements Factory<ABTesting> {
  private final Provider<Context> contextProvider;

  private final Provider<Analytics> analyticsProvider;

  public ServiceModule_ProvidesABTestingFactory(Provider<Context> contextProvider,
      Provider<Analytics> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ABTesting get() {
    return providesABTesting(contextProvider.get(), analyticsProvider.get());
  }

  public static ServiceModule_ProvidesABTestingFactory create(Provider<Context> contextProvider,
      Provider<Analytics> analyticsProvider) {
    return new ServiceModule_ProvidesABTestingFactory(contextProvider, analyticsProvider);
  }

  public static ABTesting providesABTesting(Context context, Analytics analytics) {
    // A null result from the module method raises a NullPointerException here instead of being
    // returned.
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.providesABTesting(context, analytics));
  }
}
