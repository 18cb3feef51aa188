/*
 * Supplies SupportRepository objects by passing a SupportAPI to ServiceModule's
 * providesSupportRepository method. The SupportAPI is resolved from its provider on each get call,
 * so every repository is built from whatever API instance the provider returns then.
 */
package pm.spin.report_issue.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pm.spin.report_issue.api.SupportAPI;
import pm.spin.report_issue.repository.SupportRepository;

public final class ServiceModule_ProvidesSupportRepositoryFactory implements Factory<SupportRepository> {
  private final Provider<SupportAPI> supportAPIProvider;

  public ServiceModule_ProvidesSupportRepositoryFactory(Provider<SupportAPI> supportAPIProvider) {
    this.supportAPIProvider = supportAPIProvider;
  }

  @Override
  public SupportRepository get() {
    return providesSupportRepository(supportAPIProvider.get());
  }

  public static ServiceModule_ProvidesSupportRepositoryFactory create(
      Provider<SupportAPI> supportAPIProvider) {
    return new ServiceModule_ProvidesSupportRepositoryFactory(supportAPIProvider);
  }

  public static SupportRepository providesSupportRepository(SupportAPI supportAPI) {
    // A null from the module method raises a NullPointerException here rather than reaching
    // callers.
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.providesSupportRepository(supportAPI));
  }
}
