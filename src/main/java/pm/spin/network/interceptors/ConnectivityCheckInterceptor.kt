/*
 * Rejects OkHttp requests with an IOException while the default network lacks internet capability.
 * One object is both the interceptor and the network callback, which it registers when
 * constructed. The callbacks write a shared flag that intercept reads.
 */
package pm.spin.network.interceptors

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import java.io.IOException

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.Response

import pm.spin.MainApplication
import pm.spin.R

/**
 * Tracks the default network and fails requests early while it has no internet capability.
 */
class ConnectivityCheckInterceptor @Inject constructor(
  private val connectivityManager: ConnectivityManager
) : ConnectivityManager.NetworkCallback(), Interceptor {

  /**
   * Starts false, so requests made before the first capabilities callback arrives are rejected.
   */
  private var online = false

  init {
    connectivityManager.registerDefaultNetworkCallback(this)
  }

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    if (!online) {
      throw IOException(MainApplication.context.resources.getString(R.string.no_connection))
    }
    return chain.proceed(chain.request())
  }

  override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
    online = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
  }

  override fun onLost(network: Network) {
    online = false
  }
}
