/*
 * Supplies SendReportUseCase objects by passing a SupportRepository and an Analytics instance to
 * ServiceModule's providesSendReportUseCase method. get resolves both providers at call time,
 * repository first, and the static helper rejects a null result from the module.
 */
package pm.spin.report_issue.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pm.spin.report_issue.repository.SupportRepository;
import pm.spin.report_issue.ui.common.SendReportUseCase;
import pm.spin.spin_core.service.Analytics;

public final class ServiceModule_ProvidesSendReportUseCaseFactory implements Factory<SendReportUseCase> {
  private final Provider<SupportRepository> supportRepositoryProvider;

  private final Provider<Analytics> analyticsProvider;

  public ServiceModule_ProvidesSendReportUseCaseFactory(
      Provider<SupportRepository> supportRepositoryProvider,
      Provider<Analytics> analyticsProvider) {
    this.supportRepositoryProvider = supportRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public SendReportUseCase get() {
    return providesSendReportUseCase(supportRepositoryProvider.get(), analyticsProvider.get());
  }

  public static ServiceModule_ProvidesSendReportUseCaseFactory create(
      Provider<SupportRepository> supportRepositoryProvider,
      Provider<Analytics> analyticsProvider) {
    return new ServiceModule_ProvidesSendReportUseCaseFactory(supportRepositoryProvider, analyticsProvider);
  }

  public static SendReportUseCase providesSendReportUseCase(
      SupportRepository supportRepository, Analytics analytics) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a missing use case surfaces here rather than in the code that receives it.
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.providesSendReportUseCase(supportRepository, analytics));
  }
}
