/*
 * Builds TripRepository for Dagger from a TripAPI provider and a DispatcherProvider provider.
 * get() asks both providers and passes the results to newInstance, which calls the repository
 * constructor.
 */
package pm.spin.repositories;

import dagger.internal.Factory;

import javax.inject.Provider;

import pm.spin.network.DispatcherProvider;
import pm.spin.network.api.TripAPI;

public final class TripRepository_Factory implements Factory<TripRepository> {
  private final Provider<TripAPI> tripAPIProvider;

  /**
   * This field holds a Provider that yields a DispatcherProvider, not the DispatcherProvider
   * itself.
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  public TripRepository_Factory(Provider<TripAPI> tripAPIProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    this.tripAPIProvider = tripAPIProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public TripRepository get() {
    // Asks both providers again on every call and returns a new TripRepository each time.
    return newInstance(tripAPIProvider.get(), dispatcherProvider.get());
  }

  public static TripRepository_Factory create(Provider<TripAPI> tripAPIProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    return new TripRepository_Factory(tripAPIProvider, dispatcherProvider);
  }

  /**
   * Builds the repository directly from dependencies that already exist, bypassing the providers.
   */
  public static TripRepository newInstance(TripAPI tripAPI, DispatcherProvider dispatcherProvider) {
    return new TripRepository(tripAPI, dispatcherProvider);
  }
}
