/*
 * Dagger module that wraps the injected UserAPI in a UserRepositoryImpl, created anew on each
 * injection.
 */
package pm.spin.spin_core.di

import dagger.Module
import dagger.Provides
import pm.spin.spin_core.api.UserAPI
import pm.spin.spin_core.repositories.UserRepository
import pm.spin.spin_core.repositories.UserRepositoryImpl

@Module
class UserRepositoryModule {
    @Provides
    fun providesUserRepository(
        userAPI: UserAPI
    ): UserRepository = UserRepositoryImpl(userAPI)
}
