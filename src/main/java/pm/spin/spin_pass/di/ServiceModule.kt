/*
 * Dagger bindings that build a PassApi from the component's Retrofit instance and combine it with
 * the LocationService into the pass repository. The operation-hours service needs no inputs.
 */
package pm.spin.spin_pass.di

import dagger.Module
import dagger.Provides
import pm.spin.spin_core.service.LocationService
import pm.spin.spin_pass.api.PassApi
import pm.spin.spin_pass.repository.SpinPassRepository
import pm.spin.spin_pass.repository.SpinPassRepositoryImpl
import pm.spin.spin_pass.services.OperationHoursService
import pm.spin.spin_pass.services.OperationHoursServiceImpl
import retrofit2.Retrofit

@Module
object ServiceModule {

    /**
     * None of these methods has a scope annotation, so Dagger runs them again for each request
     * instead of keeping one instance per component.
     */
    @Provides
    fun providesPassApi(retrofit: Retrofit): PassApi {
        return retrofit.create(PassApi::class.java)
    }

    @Provides
    fun providesPassRatesRepository(
        passApi: PassApi,
        locationService: LocationService,
    ): SpinPassRepository {
        return SpinPassRepositoryImpl(passApi, locationService)
    }

    @Provides
    fun providesOperationHoursService(): OperationHoursService {
        return OperationHoursServiceImpl()
    }
}
