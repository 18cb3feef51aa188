/*
 * The app's Application: it exposes itself through a static context and gives React Native a host
 * whose packages carry injected services. onCreate stores the context and then calls the parent
 * onCreate, which injects the @Inject fields. The host calls getPackages later, and that call
 * passes sessionManager, analytics and abTesting into SpinNativePackage.
 */
package pm.spin;

import android.content.Context;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import pm.spin.spin_core.service.ABTesting;
import pm.spin.spin_core.service.Analytics;
import pm.spin.spin_core.service.LocationService;
import pm.spin.spin_core.session.SessionManager;

import retrofit2.Retrofit;

/**
 * The app: a Hilt application whose React Native host serves the app's native modules.
 */
public class MainApplication extends Hilt_MainApplication implements ReactApplication {
  public static Context context;

  @Inject SessionManager sessionManager;
  @Inject Analytics analytics;
  @Inject ABTesting abTesting;
  @Inject LocationService locationService;
  @Inject Retrofit retrofit;

  private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      return MainApplication.this.getPackages();
    }
  };

  public static Context getContext() {
    return context;
  }

  public List<ReactPackage> getPackages() {
    // Reads the injected fields at call time, so before onCreate has run the injection they are
    // still null.
    return Arrays.asList(new SpinNativePackage(sessionManager, analytics, abTesting), new OnfidoSDKPackage());
  }

  @Override
  public ReactNativeHost getReactNativeHost() {
    return reactNativeHost;
  }

  @Override
  public void onCreate() {
    // Set before super.onCreate, so the static context is already filled while injection runs.
    context = this;
    super.onCreate();
  }
}
