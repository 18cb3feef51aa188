/*
 * Declares the method that injects dependencies into a given WalletActivity.
 */
package pm.spin.spin_payments.ui;

public interface WalletActivity_GeneratedInjector {
  void injectWalletActivity(WalletActivity walletActivity);
}
