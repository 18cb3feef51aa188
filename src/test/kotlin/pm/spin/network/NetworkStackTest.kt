/*
 * Builds the app's HTTP stack by hand from AppModule's provider functions and runs two
 * repositories against a BackendStandIn server. joinTheStack sets the API domain first, then
 * builds the OkHttp client, whose authenticator reaches the user API through a Retrofit assigned
 * only afterwards. It then seeds the session with a valid token and marks the network online. The
 * tests read each NetworkResultWrapper to check paging, headers, token refresh, a refused refresh,
 * offline failures, and a promo code being added and then rejected.
 */
package pm.spin.network

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pm.spin.ReactHost
import pm.spin.di.AppModule
import pm.spin.models.promos.PayloadUserDiscount
import pm.spin.network.interceptors.AuthInterceptor
import pm.spin.network.interceptors.ConnectivityCheckInterceptor
import pm.spin.network.interceptors.HeaderRequestInterceptor
import pm.spin.network.interceptors.OAuth2Authenticator
import pm.spin.network.responsehandler.NetworkResultWrapper
import pm.spin.repositories.PromoCodesRepository
import pm.spin.repositories.TripRepository
import pm.spin.spin_core.network.ApiDomainManager
import pm.spin.spin_core.repositories.UserRepositoryImpl
import pm.spin.spin_core.session.SessionManagerImpl
import retrofit2.Retrofit

/** AppModule's OkHttp and Retrofit, joined as the app's factories join them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class NetworkStackTest {
    private val backend = BackendStandIn()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val connectivityManager = AppModule.provideConnectivityManager(context)
    /**
     * The interceptors and the authenticator share this one session, so tokens set by a test are
     * the ones sent, and a refresh or a clear shows up here.
     */
    private val session = SessionManagerImpl(AppModule.provideSharedPreferences(context))
    private lateinit var trips: TripRepository
    private lateinit var promoCodes: PromoCodesRepository

    @Before
    fun joinTheStack() {
        // Set before the Retrofit is built, so the base URL read from the context points at the
        // backend.
        ApiDomainManager.setApiDomain(context, backend.url)
        // The authenticator needs a user API built on the Retrofit that itself needs this client.
        // The lateinit var and the Provider break that cycle: the repository is only built when a
        // refresh happens, by which time retrofit is set.
        lateinit var retrofit: Retrofit
        val client = AppModule.provideOkHttpClient(
            AuthInterceptor(session),
            ConnectivityCheckInterceptor(connectivityManager),
            OAuth2Authenticator(Provider { UserRepositoryImpl(AppModule.providesUserApi(retrofit)) }, session),
            AppModule.provideHttpLoggingInterceptor(),
            HeaderRequestInterceptor(AppModule.provideNativeDeviceID(AppModule.provideContentResolver(context)))
        )
        retrofit = AppModule.provideRetrofit(client, AppModule.provideMoshiConverterFactory(AppModule.provideMoshi()), AppModule.provideBaseURL(context))
        val dispatchers = AppModule.providesDispatcherProvider()
        trips = TripRepository(AppModule.providesTripApi(retrofit), dispatchers)
        promoCodes = PromoCodesRepository(AppModule.providesPromoCodesApi(retrofit), dispatchers)
        // The session starts with the backend's valid token and a refresh token it accepts; tests
        // that need a rejected token overwrite it.
        session.authToken = backend.obj("auth")["jwt"] as String
        session.refreshToken = "refresh-1"
        setOnline(true)
    }

    @After
    fun stop() = backend.close()

    /**
     * Reuses ReactHost's helper, which gives every registered network callback capabilities that
     * include internet only when online is true.
     */
    private fun setOnline(online: Boolean) = ReactHost.setOnline(connectivityManager, online)

    @Test
    fun `trips come page by page with the bearer token and the client headers`() = runBlocking {
        // Pages 1 to 3 are fetched in order, and the cast fails on any other result. Five trips
        // come back as three, two and none.
        val pages = (1..3).map { (trips.getUserTrips(it) as NetworkResultWrapper.Success).value.trips.map { trip -> trip.id } }
        assertEquals(listOf(listOf("trip-1", "trip-2", "trip-3"), listOf("trip-4", "trip-5"), emptyList<String>()), pages)
        // The last request received is the page 3 call, so its headers show the interceptors ran
        // on it.
        val call = backend.received.last()
        assertEquals("Bearer ${session.authToken}", call.headers.getFirst("Authorization"))
        assertEquals("spin_mobile", call.headers.getFirst("x-spin-request-source"))
        assertEquals("3", call.query["page"])
        val rentals = (trips.getDedicatedRentalTransactions() as NetworkResultWrapper.Success).value
        assertEquals(listOf("rental-1", "rental-2"), rentals.dedicatedRentalTransactions.map { it.uuid })
    }

    @Test
    fun `a rejected token is refreshed and the request retried with the new one`() = runBlocking {
        // A token from issueJwt is refused, which sets off a refresh. The paths show three
        // requests: the receipts call, the auth_tokens refresh, and the receipts call retried.
        session.authToken = backend.issueJwt()
        val result = trips.getUserTrips(1)
        assertTrue(result is NetworkResultWrapper.Success)
        // After the refresh, the session holds the backend's current jwt and the user id that came
        // with it.
        assertEquals(backend.obj("auth")["jwt"], session.authToken)
        assertEquals("user-1", session.userId)
        assertEquals(listOf("/api/v1/trips/receipts", "/api/v1/auth_tokens/", "/api/v1/trips/receipts"), backend.received.map { it.path })
    }

    @Test
    fun `a refused refresh clears the session and the call ends as a server error`() = runBlocking {
        session.authToken = backend.issueJwt()
        // The backend refuses this refresh token, so the session is cleared to empty strings and
        // the original 401 reaches the repository as a ServerError.
        session.refreshToken = "revoked"
        val result = trips.getUserTrips(1)
        assertEquals(401, (result as NetworkResultWrapper.ServerError).code)
        assertEquals("", session.authToken)
        assertEquals("", session.refreshToken)
    }

    @Test
    fun `offline requests fail as network errors before reaching the server, also once the network is lost`() = runBlocking {
        // While offline, the call fails as a NetworkError.
        setOnline(false)
        assertEquals(NetworkResultWrapper.NetworkError, promoCodes.getUserDiscounts())
        setOnline(true)
        // Going online and then reporting the network lost must also count as offline, so onLost
        // has to be handled, not only capability changes.
        shadowOf(connectivityManager).networkCallbacks.forEach { it.onLost(connectivityManager.activeNetwork!!) }
        assertEquals(NetworkResultWrapper.NetworkError, promoCodes.getUserDiscounts())
        // Neither offline call reached the backend, so its request log stays empty.
        assertTrue(backend.received.isEmpty())
    }

    @Test
    fun `a promo code is added once, and a bad code answers with the server's error`() = runBlocking {
        // The code is sent in lower case and comes back as SPRING5, then listed after the two
        // seeded codes.
        val added = promoCodes.addUserDiscount(PayloadUserDiscount("spring5")) as NetworkResultWrapper.Success
        assertEquals("SPRING5", added.value.userDiscount.code)
        val codes = (promoCodes.getUserDiscounts() as NetworkResultWrapper.Success).value.listUserDiscounts.map { it.code }
        assertEquals(listOf("WELCOME", "THREERIDES", "SPRING5"), codes)
        // Adding the same code again, now in upper case, is refused with 422, and the server's
        // message is parsed into errorResponse.
        val again = promoCodes.addUserDiscount(PayloadUserDiscount("SPRING5")) as NetworkResultWrapper.ServerError
        assertEquals(422, again.code)
        assertEquals("The promo code SPRING5 is not valid", again.errorResponse?.error)
    }
}
