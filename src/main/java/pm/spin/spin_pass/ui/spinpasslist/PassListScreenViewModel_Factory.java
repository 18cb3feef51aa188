/*
 * Builds PassListScreenViewModel from nine dependencies: the factory stores one Provider per
 * dependency, and each get() call draws a fresh value from every provider and passes them to
 * newInstance, which forwards them unchanged to the view model's constructor. The static create()
 * wraps the same nine providers in a new factory, and newInstance lets a caller that already has
 * the objects skip the providers. Parameter order is identical across the constructor, create(),
 * newInstance and the view model's constructor, so adding or reordering a dependency means
 * changing all four together.
 */
package pm.spin.spin_pass.ui.spinpasslist;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import pm.spin.spin_core.repositories.LocationRepository;
import pm.spin.spin_core.repositories.RegionRepository;
import pm.spin.spin_core.repositories.UserRepository;
import pm.spin.spin_core.service.Analytics;
import pm.spin.spin_core.session.SessionManager;
import pm.spin.spin_pass.repository.SpinPassRepository;
import pm.spin.spin_pass.services.OperationHoursService;
import pm.spin.spin_payments.repositories.PaymentsRepository;

public final class PassListScreenViewModel_Factory implements Factory<PassListScreenViewModel> {
  private final Provider<RegionRepository> regionRepositoryProvider;

  private final Provider<SpinPassRepository> spinPassRepositoryProvider;

  private final Provider<PaymentsRepository> paymentsRepositoryProvider;

  private final Provider<OperationHoursService> operationHoursServiceProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * The constructor only stores the providers; none is called until get(), so building the factory
   * creates no dependencies.
   */
  public PassListScreenViewModel_Factory(Provider<RegionRepository> regionRepositoryProvider,
      Provider<SpinPassRepository> spinPassRepositoryProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<OperationHoursService> operationHoursServiceProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Analytics> analyticsProvider) {
    this.regionRepositoryProvider = regionRepositoryProvider;
    this.spinPassRepositoryProvider = spinPassRepositoryProvider;
    this.paymentsRepositoryProvider = paymentsRepositoryProvider;
    this.operationHoursServiceProvider = operationHoursServiceProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public PassListScreenViewModel get() {
    // Providers are called left to right in parameter order, so any side effects of creating a
    // dependency happen in that order, and a new view model is returned each time.
    return newInstance(regionRepositoryProvider.get(), spinPassRepositoryProvider.get(), paymentsRepositoryProvider.get(), operationHoursServiceProvider.get(), userRepositoryProvider.get(), locationRepositoryProvider.get(), sessionManagerProvider.get(), savedStateHandleProvider.get(), analyticsProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor with the same nine providers.
   */
  public static PassListScreenViewModel_Factory create(
      Provider<RegionRepository> regionRepositoryProvider,
      Provider<SpinPassRepository> spinPassRepositoryProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<OperationHoursService> operationHoursServiceProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Analytics> analyticsProvider) {
    return new PassListScreenViewModel_Factory(regionRepositoryProvider, spinPassRepositoryProvider, paymentsRepositoryProvider, operationHoursServiceProvider, userRepositoryProvider, locationRepositoryProvider, sessionManagerProvider, savedStateHandleProvider, analyticsProvider);
  }

  /**
   * Takes ready dependencies rather than providers; each is passed straight to the constructor in
   * the same position, with no null check here.
   */
  public static PassListScreenViewModel newInstance(RegionRepository regionRepository,
      SpinPassRepository spinPassRepository, PaymentsRepository paymentsRepository,
      OperationHoursService operationHoursService, UserRepository userRepository,
      LocationRepository locationRepository, SessionManager sessionManager,
      SavedStateHandle savedStateHandle, Analytics analytics) {
    return new PassListScreenViewModel(regionRepository, spinPassRepository, paymentsRepository, operationHoursService, userRepository, locationRepository, sessionManager, savedStateHandle, analytics);
  }
}
