/*
 * Supplies the application CoroutineScope from the ServiceModule singleton; with no dependencies,
 * one shared factory instance serves every create() call.
 */
package pm.spin.spin_core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvideCoroutineAppScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return provideCoroutineAppScope();
  }

  public static ServiceModule_ProvideCoroutineAppScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope provideCoroutineAppScope() {
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideCoroutineAppScope());
  }

  // The JVM initialises this holder class on first access from create(), so the single instance is
  // built lazily and exactly once.
  private static final class InstanceHolder {
    private static final ServiceModule_ProvideCoroutineAppScopeFactory INSTANCE = new ServiceModule_ProvideCoroutineAppScopeFactory();
  }
}
