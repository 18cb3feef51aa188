/*
 * Dagger module that builds the core services and use cases from the application Context, a
 * Retrofit instance and SharedPreferences taken from the graph. Platform-facing services are
 * created first and then passed into the use cases, which also receive a coroutine scope marked
 * with SpinCoreCoroutineScope. Only LocationService and SessionManager are @Singleton; every other
 * provider runs again on each injection, so callers get fresh instances.
 */
package pm.spin.spin_core.di

import android.content.Context
import android.content.SharedPreferences
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import pm.spin.spin_core.api.RegionApi
import pm.spin.spin_core.repositories.RegionRepository
import pm.spin.spin_core.repositories.RegionRepositoryImpl
import pm.spin.spin_core.service.ABTesting
import pm.spin.spin_core.service.ABTestingImpl
import pm.spin.spin_core.service.Analytics
import pm.spin.spin_core.service.AnalyticsImpl
import pm.spin.spin_core.service.CameraService
import pm.spin.spin_core.service.CameraServiceImpl
import pm.spin.spin_core.service.GeocodingService
import pm.spin.spin_core.service.GeocodingServiceImpl
import pm.spin.spin_core.service.LocationService
import pm.spin.spin_core.service.LocationServiceImpl
import pm.spin.spin_core.service.PermissionService
import pm.spin.spin_core.service.PermissionServiceImpl
import pm.spin.spin_core.service.QrCodeScannerService
import pm.spin.spin_core.service.QrCodeScannerServiceImpl
import pm.spin.spin_core.session.SessionManager
import pm.spin.spin_core.session.SessionManagerImpl
import pm.spin.spin_core.usecase.CameraUseCase
import pm.spin.spin_core.usecase.CameraUseCaseImpl
import pm.spin.spin_core.usecase.LocationAddressUseCase
import pm.spin.spin_core.usecase.LocationAddressUseCaseImpl
import pm.spin.spin_core.usecase.MoreDetailsUseCase
import pm.spin.spin_core.usecase.MoreDetailsUseCaseImpl
import pm.spin.spin_core.usecase.QrCodeScannerUseCase
import pm.spin.spin_core.usecase.QrCodeScannerUseCaseImpl
import retrofit2.Retrofit

@Module
object ServiceModule {

    /**
     * Unscoped, so each use case receives its own scope; SupervisorJob keeps one failed child
     * coroutine from cancelling its siblings, and Dispatchers.IO runs the work off the main
     * thread.
     */
    @Provides
    @SpinCoreCoroutineScope
    fun provideCoroutineAppScope(): CoroutineScope {
        return CoroutineScope(
            SupervisorJob() + Dispatchers.IO
        )
    }

    /**
     * Singleton, so every consumer in this component shares one LocationService instance.
     */
    @Singleton
    @Provides
    fun providesLocationService(
        @ApplicationContext context: Context
    ): LocationService {
        return LocationServiceImpl(context)
    }

    @Provides
    fun providesGeocodingService(
        @ApplicationContext context: Context
    ): GeocodingService {
        return GeocodingServiceImpl(context)
    }

    @Provides
    fun providesCameraService(
        @ApplicationContext context: Context
    ): CameraService = CameraServiceImpl(context)

    @Provides
    fun providesQrCodeScannerService(): QrCodeScannerService {
        return QrCodeScannerServiceImpl()
    }

    /**
     * Supplies the permission check that providesQrCodeScannerUseCase passes in as its camera
     * permission service.
     */
    @Provides
    fun providesCameraPermissionService(): PermissionService {
        return PermissionServiceImpl()
    }

    /**
     * Combines a LocationService and a GeocodingService under the qualified coroutine scope; the
     * LocationService here is the singleton instance.
     */
    @Provides
    fun providesLocationAddressUseCase(
        @SpinCoreCoroutineScope coroutineScope: CoroutineScope,
        locationService: LocationService,
        geocodingService: GeocodingService
    ): LocationAddressUseCase {
        return LocationAddressUseCaseImpl(
            coroutineScope, locationService, geocodingService
        )
    }

    @Provides
    fun providesCameraUseCase(
        @SpinCoreCoroutineScope coroutineScope: CoroutineScope,
        cameraService: CameraService
    ): CameraUseCase {
        return CameraUseCaseImpl(coroutineScope, cameraService)
    }

    @Provides
    fun providesQrCodeScannerUseCase(
        @SpinCoreCoroutineScope coroutineScope: CoroutineScope,
        codeScannerService: QrCodeScannerService,
        cameraPermissionService: PermissionService
    ): QrCodeScannerUseCase {
        return QrCodeScannerUseCaseImpl(
            coroutineScope, codeScannerService, cameraPermissionService
        )
    }

    /**
     * Takes no dependencies, so a new MoreDetailsUseCaseImpl is built on each request.
     */
    @Provides
    fun providesMoreDetailsUseCase(
    ): MoreDetailsUseCase {
        return MoreDetailsUseCaseImpl()
    }

    @Provides
    fun providesAnalytics(
        @ApplicationContext context: Context
    ): Analytics {
        return AnalyticsImpl(context)
    }

    @Provides
    fun providesABTesting(
        @ApplicationContext context: Context,
        analytics: Analytics
    ): ABTesting {
        return ABTestingImpl(context, analytics)
    }

    /**
     * Builds the RegionApi proxy from the Retrofit instance provided elsewhere in the graph; a new
     * proxy is created on each call.
     */
    @Provides
    fun providesRegionApi(retrofit: Retrofit): RegionApi {
        return retrofit.create(RegionApi::class.java)
    }

    /**
     * Argument order is swapped relative to the parameter list: RegionRepositoryImpl takes the api
     * first, then the location service.
     */
    @Provides
    fun providesRegionRepository(
        locationService: LocationService,
        regionApi: RegionApi
    ): RegionRepository {
        return RegionRepositoryImpl(regionApi, locationService)
    }

    /**
     * Singleton, so all callers share one SessionManagerImpl wrapping the injected
     * SharedPreferences.
     */
    @Provides
    @Singleton
    fun providesSessionManager(sharedPreferences: SharedPreferences): SessionManager {
        return SessionManagerImpl(sharedPreferences)
    }
}
