/*
 * Supplies the camera PermissionService from ServiceModule. It needs no inputs, so create() always
 * returns the one instance held in InstanceHolder, and get() simply delegates to the static
 * provider method.
 */
package pm.spin.spin_core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pm.spin.spin_core.service.PermissionService;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvidesCameraPermissionServiceFactory implements Factory<PermissionService> {
  @Override
  public PermissionService get() {
    return providesCameraPermissionService();
  }

  public static ServiceModule_ProvidesCameraPermissionServiceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PermissionService providesCameraPermissionService() {
    // A null from the module turns into a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.providesCameraPermissionService());
  }

  private static final class InstanceHolder {
    private static final ServiceModule_ProvidesCameraPermissionServiceFactory INSTANCE = new ServiceModule_ProvidesCameraPermissionServiceFactory();
  }
}
