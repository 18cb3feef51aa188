/*
 * Builds the report-issue service chain. Retrofit creates the SupportAPI, which feeds
 * SupportRepositoryImpl, and that repository plus Analytics feeds SendReportUseCaseImpl. None of
 * the providers is scoped, so every request builds a new instance.
 */
package pm.spin.report_issue.di

import dagger.Module
import dagger.Provides
import pm.spin.report_issue.api.SupportAPI
import pm.spin.report_issue.repository.SupportRepository
import pm.spin.report_issue.repository.SupportRepositoryImpl
import pm.spin.report_issue.ui.common.SendReportUseCase
import pm.spin.report_issue.ui.common.SendReportUseCaseImpl
import pm.spin.spin_core.service.Analytics
import retrofit2.Retrofit

@Module
object ServiceModule {
    /**
     * retrofit.create returns a runtime proxy that implements the annotated methods of SupportAPI.
     */
    @Provides
    fun providesSupportApi(retrofit: Retrofit): SupportAPI =
        retrofit.create(SupportAPI::class.java)

    @Provides
    fun providesSupportRepository(supportAPI: SupportAPI): SupportRepository =
        SupportRepositoryImpl(supportAPI)

    @Provides
    fun providesSendReportUseCase(
        supportRepository: SupportRepository,
        analytics: Analytics,
    ): SendReportUseCase = SendReportUseCaseImpl(supportRepository, analytics)
}
