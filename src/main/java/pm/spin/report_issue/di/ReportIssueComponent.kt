/*
 * Singleton-scoped Dagger component built on ServiceModule. Its factory takes the Retrofit and
 * Analytics instances that the module's providers need as inputs.
 */
package pm.spin.report_issue.di

import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import pm.spin.spin_core.service.Analytics
import retrofit2.Retrofit

@Singleton
@Component(modules = [ServiceModule::class])
interface ReportIssueComponent {
    @Component.Factory
    interface Factory {
        fun create(
            @BindsInstance retrofit: Retrofit,
            @BindsInstance analytics: Analytics,
        ): ReportIssueComponent
    }
}
