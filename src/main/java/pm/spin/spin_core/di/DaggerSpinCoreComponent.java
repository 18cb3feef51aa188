/*
 * Builds SpinCoreComponent instances: factory() hands out a Factory whose create(Context) rejects
 * a null context and then constructs the private implementation class.
 */
package pm.spin.spin_core.di;

import android.content.Context;

import dagger.internal.Preconditions;

public final class DaggerSpinCoreComponent {
  /**
   * Private, so the class is only reached through the static factory() entry point.
   */
  private DaggerSpinCoreComponent() {
  }

  public static SpinCoreComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements SpinCoreComponent.Factory {
    @Override
    public SpinCoreComponent create(Context context) {
      Preconditions.checkNotNull(context);
      return new SpinCoreComponentImpl(context);
    }
  }

  private static final class SpinCoreComponentImpl implements SpinCoreComponent {
    private final SpinCoreComponentImpl spinCoreComponentImpl = this;

    private SpinCoreComponentImpl(Context context) {
    }
  }
}
