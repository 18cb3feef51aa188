/*
 * Builds HomeScreenViewModel instances for Dagger: each get call pulls an Analytics value from the
 * stored Provider and passes it to the static newInstance, which calls the view model constructor.
 */
package pm.spin.report_issue.ui.home;

import dagger.internal.Factory;

import javax.inject.Provider;

import pm.spin.spin_core.service.Analytics;

public final class HomeScreenViewModel_Factory implements Factory<HomeScreenViewModel> {
  private final Provider<Analytics> analyticsProvider;

  public HomeScreenViewModel_Factory(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public HomeScreenViewModel get() {
    return newInstance(analyticsProvider.get());
  }

  public static HomeScreenViewModel_Factory create(Provider<Analytics> analyticsProvider) {
    return new HomeScreenViewModel_Factory(analyticsProvider);
  }

  /**
   * Takes an already resolved Analytics, so a caller that holds one can build the view model
   * without a Provider.
   */
  public static HomeScreenViewModel newInstance(Analytics analytics) {
    return new HomeScreenViewModel(analytics);
  }
}
