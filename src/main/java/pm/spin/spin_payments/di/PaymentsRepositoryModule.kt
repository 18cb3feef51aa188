/*
 * Binds PaymentsRepository to a PaymentsRepositoryImpl built around the CheckoutApiService in the
 * Dagger graph; since the method is unscoped, each injection gets a new instance.
 */
package pm.spin.spin_payments.di

import dagger.Module
import dagger.Provides
import pm.spin.spin_payments.data.api.CheckoutApiService
import pm.spin.spin_payments.repositories.PaymentsRepository
import pm.spin.spin_payments.repositories.PaymentsRepositoryImpl

@Module
object PaymentsRepositoryModule {

    @Provides
    fun providesPaymentsRepository(
      checkoutApiService: CheckoutApiService
    ): PaymentsRepository {
        return PaymentsRepositoryImpl(checkoutApiService)
    }
}
