/*
 * Singleton-scoped Dagger component built from ServiceModule; its factory binds the supplied
 * Context into the graph.
 */
package pm.spin.spin_core.di

import android.content.Context
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        ServiceModule::class
    ]
)
interface SpinCoreComponent {

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance context: Context): SpinCoreComponent
    }
}
