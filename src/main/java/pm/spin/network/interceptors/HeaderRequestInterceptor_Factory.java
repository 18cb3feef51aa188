/*
 * Builds HeaderRequestInterceptor objects from a provider of a device ID string. get reads the
 * string from the provider at call time and passes it to newInstance, so each interceptor carries
 * whatever value the provider returns at that moment.
 */
package pm.spin.network.interceptors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeaderRequestInterceptor_Factory implements Factory<HeaderRequestInterceptor> {
  private final Provider<String> nativeDeviceIDProvider;

  public HeaderRequestInterceptor_Factory(Provider<String> nativeDeviceIDProvider) {
    this.nativeDeviceIDProvider = nativeDeviceIDProvider;
  }

  @Override
  public HeaderRequestInterceptor get() {
    return newInstance(nativeDeviceIDProvider.get());
  }

  public static HeaderRequestInterceptor_Factory create(
      Provider<String> nativeDeviceIDProvider) {
    return new HeaderRequestInterceptor_Factory(nativeDeviceIDProvider);
  }

  public static HeaderRequestInterceptor newInstance(String nativeDeviceID) {
    return new HeaderRequestInterceptor(nativeDeviceID);
  }
}
