/*
 * Supplies QrCodeScannerService from ServiceModule. With no dependencies, a single instance from
 * InstanceHolder is shared by every create() caller, and get() just forwards to the static
 * provider method.
 */
package pm.spin.spin_core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pm.spin.spin_core.service.QrCodeScannerService;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvidesQrCodeScannerServiceFactory implements Factory<QrCodeScannerService> {
  @Override
  public QrCodeScannerService get() {
    return providesQrCodeScannerService();
  }

  public static ServiceModule_ProvidesQrCodeScannerServiceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static QrCodeScannerService providesQrCodeScannerService() {
    // A null from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.providesQrCodeScannerService());
  }

  private static final class InstanceHolder {
    private static final ServiceModule_ProvidesQrCodeScannerServiceFactory INSTANCE = new ServiceModule_ProvidesQrCodeScannerServiceFactory();
  }
}
