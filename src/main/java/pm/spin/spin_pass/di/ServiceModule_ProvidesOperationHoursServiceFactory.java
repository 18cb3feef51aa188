/*
 * Exposes ServiceModule's providesOperationHoursService binding to Dagger as a Factory with no
 * state: get() calls the module method on ServiceModule.INSTANCE and rejects a null result.
 */
package pm.spin.spin_pass.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pm.spin.spin_pass.services.OperationHoursService;

public final class ServiceModule_ProvidesOperationHoursServiceFactory implements Factory<OperationHoursService> {
  @Override
  public OperationHoursService get() {
    return providesOperationHoursService();
  }

  public static ServiceModule_ProvidesOperationHoursServiceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OperationHoursService providesOperationHoursService() {
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.providesOperationHoursService());
  }

  /**
   * The one shared factory is created when create() first touches this holder class, since a
   * factory without state needs only one instance.
   */
  private static final class InstanceHolder {
    private static final ServiceModule_ProvidesOperationHoursServiceFactory INSTANCE = new ServiceModule_ProvidesOperationHoursServiceFactory();
  }
}
