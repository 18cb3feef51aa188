package pm.spin.views.freerides;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_FreeRidesFragment extends Fragment implements GeneratedComponentManagerHolder {
  private FragmentComponentManager componentManager;

  private boolean injected = false;

  Hilt_FreeRidesFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  // Injected on attach, the first point where the host activity's component can be reached.
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      componentManager = new FragmentComponentManager(this);
    }
    return componentManager;
  }

  protected void inject() {
    // Set before injecting, so a second attach never injects twice.
    if (!injected) {
      injected = true;
      ((FreeRidesFragment_GeneratedInjector) generatedComponent()).injectFreeRidesFragment(UnsafeCasts.<FreeRidesFragment>unsafeCast(this));
    }
  }

  // ViewModels asked for through this fragment are built by Hilt's factory.
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
