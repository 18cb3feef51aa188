/*
 * Supplies UserRepositoryImpl objects to Dagger by taking a UserAPI from the held provider and
 * passing it to the repository constructor through newInstance.
 */
package pm.spin.spin_core.repositories;

import dagger.internal.Factory;

import javax.inject.Provider;

import pm.spin.spin_core.api.UserAPI;

public final class UserRepositoryImpl_Factory implements Factory<UserRepositoryImpl> {
  private final Provider<UserAPI> userAPIProvider;

  public UserRepositoryImpl_Factory(Provider<UserAPI> userAPIProvider) {
    this.userAPIProvider = userAPIProvider;
  }

  @Override
  public UserRepositoryImpl get() {
    // This factory keeps no instance, so each call builds a new repository from whatever the
    // provider returns.
    return newInstance(userAPIProvider.get());
  }

  public static UserRepositoryImpl_Factory create(Provider<UserAPI> userAPIProvider) {
    return new UserRepositoryImpl_Factory(userAPIProvider);
  }

  public static UserRepositoryImpl newInstance(UserAPI userAPI) {
    return new UserRepositoryImpl(userAPI);
  }
}
