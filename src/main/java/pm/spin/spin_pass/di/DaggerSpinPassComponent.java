/*
 * Builds SpinPassComponent instances: factory() returns a Factory whose create() checks that the
 * Retrofit and LocationService are non-null and then constructs the private SpinPassComponentImpl
 * with both.
 */
package pm.spin.spin_pass.di;

import dagger.internal.Preconditions;

import pm.spin.spin_core.service.LocationService;

import retrofit2.Retrofit;

public final class DaggerSpinPassComponent {
  private DaggerSpinPassComponent() {
  }

  public static SpinPassComponent.Factory factory() {
    return new Factory();
  }

  private static final class SpinPassComponentImpl implements SpinPassComponent {
    private final SpinPassComponentImpl spinPassComponentImpl = this;

    private SpinPassComponentImpl(Retrofit retrofitParam,
        LocationService locationServiceParam) {


    }
  }

  private static final class Factory implements SpinPassComponent.Factory {
    @Override
    public SpinPassComponent create(Retrofit retrofit, LocationService locationService) {
      // The null checks run before construction, so a null argument fails here with an exception
      // instead of reaching the component.
      Preconditions.checkNotNull(retrofit);
      Preconditions.checkNotNull(locationService);
      return new SpinPassComponentImpl(retrofit, locationService);
    }
  }
}
