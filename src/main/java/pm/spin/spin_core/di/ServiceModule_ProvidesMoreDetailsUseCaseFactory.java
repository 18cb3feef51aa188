/*
 * Supplies MoreDetailsUseCase from ServiceModule with no inputs; create() returns the single
 * lazily built instance in InstanceHolder, and get() delegates to the static method.
 */
package pm.spin.spin_core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pm.spin.spin_core.usecase.MoreDetailsUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvidesMoreDetailsUseCaseFactory implements Factory<MoreDetailsUseCase> {
  @Override
  public MoreDetailsUseCase get() {
    return providesMoreDetailsUseCase();
  }

  public static ServiceModule_ProvidesMoreDetailsUseCaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MoreDetailsUseCase providesMoreDetailsUseCase() {
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.providesMoreDetailsUseCase());
  }

  // JVM class initialisation builds this instance once, on the first create() call.
  private static final class InstanceHolder {
    private static final ServiceModule_ProvidesMoreDetailsUseCaseFactory INSTANCE = new ServiceModule_ProvidesMoreDetailsUseCaseFactory();
  }
}
