/*
 * Dagger factory for RideHistoryViewModel. It keeps a TripRepository provider and, on each get(),
 * resolves a repository and passes it to a new RideHistoryViewModel.
 */
package pm.spin.views.ridehistory;

import dagger.internal.Factory;

import javax.inject.Provider;

import pm.spin.repositories.TripRepository;

@SuppressWarnings({
    "SpellCheckingInspection",
    "rawtypes"
})
public final class RideHistoryViewModel_Factory implements Factory<RideHistoryViewModel> {
  private final Provider<TripRepository> tripRepositoryProvider;

  public RideHistoryViewModel_Factory(Provider<TripRepository> tripRepositoryProvider) {
    this.tripRepositoryProvider = tripRepositoryProvider;
  }

  @Override
  public RideHistoryViewModel get() {
    return newInstance(tripRepositoryProvider.get());
  }

  public static RideHistoryViewModel_Factory create(
      Provider<TripRepository> tripRepositoryProvider) {
    return new RideHistoryViewModel_Factory(tripRepositoryProvider);
  }

  // Static path for callers that already hold a TripRepository; it bypasses the provider and
  // constructs a new instance on every call.
  public static RideHistoryViewModel newInstance(TripRepository tripRepository) {
    return new RideHistoryViewModel(tripRepository);
  }
}
