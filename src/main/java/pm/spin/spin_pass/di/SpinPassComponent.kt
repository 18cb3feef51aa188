/*
 * Dagger component for the pass feature. Callers pass Retrofit and LocationService to its factory,
 * and ServiceModule uses them to build its bindings.
 */
package pm.spin.spin_pass.di

import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import pm.spin.spin_core.service.LocationService
import retrofit2.Retrofit

@Component(modules = [ServiceModule::class])
@Singleton
interface SpinPassComponent {

    @Component.Factory
    interface Factory {
        fun create(
            @BindsInstance retrofit: Retrofit,
            @BindsInstance locationService: LocationService,
        ): SpinPassComponent
    }

}
