/*
 * Supplies app-wide objects to Dagger: preferences, JSON handling, networking, a coroutine scope,
 * storage paths and a device ID. Networking is a chain: Moshi feeds the converter factory, the
 * interceptors and authenticator feed the OkHttpClient, and both of these plus the base URL build
 * the Retrofit from which each API interface is created. Most providers are singletons, so each
 * object they return is built once and shared. Each API interface is created only once, from the
 * Retrofit available at its first injection. The shared ContentResolver is also what the device ID
 * is read through.
 */
package pm.spin.di

import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.provider.Settings

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.File
import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import pm.spin.R
import pm.spin.network.DefaultDispatcherProvider
import pm.spin.network.DispatcherProvider
import pm.spin.network.api.PromoCodeAPI
import pm.spin.network.api.TripAPI
import pm.spin.network.interceptors.AuthInterceptor
import pm.spin.network.interceptors.ConnectivityCheckInterceptor
import pm.spin.network.interceptors.HeaderRequestInterceptor
import pm.spin.network.interceptors.OAuth2Authenticator
import pm.spin.spin_core.api.UserAPI
import pm.spin.spin_core.network.ApiDomainManager
import pm.spin.spin_core.utils.getOrCreateSharedPreferences
import pm.spin.views.freerides.WalletService
import pm.spin.views.freerides.WalletServiceImpl

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
object AppModule {

    @Provides
    @Singleton
    fun provideSharedPreferences(
        @ApplicationContext context: Context
    ): SharedPreferences = context.getOrCreateSharedPreferences("SESSION_PREFERENCES")

    @Provides
    @Singleton
    fun provideMoshi(): Moshi {
        // With addLast, the reflection factory is consulted after Moshi's built-in lookup, so
        // classes with generated adapters, such as ActiveReservation, use them and only the other
        // classes fall back to reflection.
        return Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
    }

    @Provides
    @Singleton
    fun provideMoshiConverterFactory(
        moshi: Moshi
    ): MoshiConverterFactory {
        return MoshiConverterFactory.create(moshi)
    }

    @Provides
    @Singleton
    fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
        val loggingInterceptor = HttpLoggingInterceptor()
        // BASIC logs only request lines and response codes, never headers or bodies.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        return loggingInterceptor
    }

    @Provides
    @Singleton
    fun provideConnectivityManager(
        @ApplicationContext context: Context
    ) = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Provides
    @Singleton
    fun provideOkHttpClient(
        authInterceptor: AuthInterceptor,
        connectivityCheckInterceptor: ConnectivityCheckInterceptor,
        oAuth2Authenticator: OAuth2Authenticator,
        httpLoggingInterceptor: HttpLoggingInterceptor,
        headerRequestInterceptor: HeaderRequestInterceptor
    ) = OkHttpClient.Builder()
        .addInterceptor(headerRequestInterceptor)
        .addInterceptor(httpLoggingInterceptor)
        .addInterceptor(connectivityCheckInterceptor)
        .addInterceptor(authInterceptor)
        .authenticator(oAuth2Authenticator)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Not scoped, so the domain is read again for each injection, as is the Retrofit built on it.
     */
    @Provides
    fun provideBaseURL(@ApplicationContext context: Context): String {
        return ApiDomainManager.getApiDomain(context)
    }

    @Provides
    fun provideRetrofit(
        okHttpClient: OkHttpClient,
        moshiConverterFactory: MoshiConverterFactory,
        baseURL: String
    ) = Retrofit.Builder().baseUrl(baseURL)
        .client(okHttpClient)
        .addConverterFactory(moshiConverterFactory)
        .build()

    /**
     * Being a singleton, this API keeps the base URL of the Retrofit it first received, even if
     * the domain read by provideBaseURL changes afterwards.
     */
    @Provides
    @Singleton
    fun providesUserApi(
        retrofit: Retrofit
    ): UserAPI = retrofit.create(UserAPI::class.java)

    @Provides
    @Singleton
    fun providesDispatcherProvider(): DispatcherProvider = DefaultDispatcherProvider()

    @Provides
    @Singleton
    fun providesTripApi(
        retrofit: Retrofit
    ): TripAPI = retrofit.create(TripAPI::class.java)

    @Provides
    @Singleton
    fun providesPromoCodesApi(
        retrofit: Retrofit
    ): PromoCodeAPI = retrofit.create(PromoCodeAPI::class.java)

    @Provides
    @Singleton
    fun getOutputDirectory(@ApplicationContext context: Context): File {
        // The first external media dir may be missing, or null when that storage is unavailable;
        // otherwise an app-named subfolder is created inside it.
        val mediaDir = context.externalMediaDirs.firstOrNull()?.let {
            File(it, context.resources.getString(R.string.app_name)).apply { mkdirs() }
        }
        // If there is no media dir, or mkdirs could not create the folder, files go to internal
        // filesDir instead, so callers always get a directory.
        return if (mediaDir != null && mediaDir.exists()) mediaDir else context.filesDir
    }

    @Provides
    @Singleton
    @CoroutineApplicationScope
    fun provideCoroutineAppScope(): CoroutineScope {
        // SupervisorJob keeps one failing child from cancelling its siblings or the scope itself;
        // work runs on the IO dispatcher.
        return CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }

    @Provides
    @Singleton
    fun provideContentResolver(
        @ApplicationContext context: Context
    ): ContentResolver = context.contentResolver

    @Provides
    @Singleton
    fun provideWalletService(
        @ApplicationContext
        context: Context
    ) :  WalletService = WalletServiceImpl(context)

    @Provides
    @Singleton
    @NativeDeviceID
    fun provideNativeDeviceID(
        contentResolver: ContentResolver?
    ): String {
        // A null resolver or a missing ANDROID_ID both yield an empty string; as a singleton, the
        // value is read only once per process.
        return contentResolver?.let { resolver ->
            Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID)
        }.orEmpty()
    }

    /**
     * Rebinds the application context as an unqualified Context, so dependencies can inject
     * Context without the qualifier.
     */
    @Provides
    @Singleton
    fun provideContext(
        @ApplicationContext context: Context
    ): Context = context

}
