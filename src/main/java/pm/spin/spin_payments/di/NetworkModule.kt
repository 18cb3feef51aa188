/*
 * Builds the client for the checkout API: the injected OkHttp client and base URL feed a Retrofit
 * instance that reads and writes JSON through Moshi and generates the CheckoutApiService
 * implementation.
 */
package pm.spin.spin_payments.di

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import pm.spin.spin_payments.data.api.CheckoutApiService
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
object NetworkModule {

    @Provides
    fun provideApi(httpClient: OkHttpClient, baseURL: String): CheckoutApiService {

        val moshi = Moshi.Builder()
          .add(KotlinJsonAdapterFactory())
          .build()

        // Retrofit throws here if the base URL cannot be parsed or its path does not end in a
        // slash.
        return Retrofit.Builder()
          .baseUrl(baseURL)
          .client(httpClient)
          .addConverterFactory(MoshiConverterFactory.create(moshi))
          .addCallAdapterFactory(CoroutineCallAdapterFactory())
          .build()
          .create(CheckoutApiService::class.java)
    }
}
