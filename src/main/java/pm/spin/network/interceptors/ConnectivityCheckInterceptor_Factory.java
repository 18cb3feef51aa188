/*
 * Builds ConnectivityCheckInterceptor objects for dependency injection, holding a provider for the
 * ConnectivityManager they need. The static create method wraps a provider in a factory. get
 * resolves that provider and hands the result to newInstance, so each get call yields a fresh
 * interceptor.
 */
package pm.spin.network.interceptors;

import android.net.ConnectivityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectivityCheckInterceptor_Factory implements Factory<ConnectivityCheckInterceptor> {
  private final Provider<ConnectivityManager> connectivityManagerProvider;

  public ConnectivityCheckInterceptor_Factory(
      Provider<ConnectivityManager> connectivityManagerProvider) {
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  @Override
  public ConnectivityCheckInterceptor get() {
    return newInstance(connectivityManagerProvider.get());
  }

  public static ConnectivityCheckInterceptor_Factory create(
      Provider<ConnectivityManager> connectivityManagerProvider) {
    return new ConnectivityCheckInterceptor_Factory(connectivityManagerProvider);
  }

  public static ConnectivityCheckInterceptor newInstance(ConnectivityManager connectivityManager) {
    return new ConnectivityCheckInterceptor(connectivityManager);
  }
}
