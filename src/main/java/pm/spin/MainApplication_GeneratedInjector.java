package pm.spin;

/**
 * Fills the injectable fields of the running MainApplication.
 */
public interface MainApplication_GeneratedInjector {
  void injectMainApplication(MainApplication mainApplication);
}
