/*
 * Supplies UserRepository objects by calling providesUserRepository on a stored
 * UserRepositoryModule instance, with a UserAPI drawn from its provider. Unlike the ServiceModule
 * factories, the module here is an object passed in at construction, so the module chosen then is
 * the one used on every get().
 */
package pm.spin.spin_core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pm.spin.spin_core.api.UserAPI;
import pm.spin.spin_core.repositories.UserRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserRepositoryModule_ProvidesUserRepositoryFactory implements Factory<UserRepository> {
  private final UserRepositoryModule module;

  private final Provider<UserAPI> userAPIProvider;

  public UserRepositoryModule_ProvidesUserRepositoryFactory(UserRepositoryModule module,
      Provider<UserAPI> userAPIProvider) {
    this.module = module;
    this.userAPIProvider = userAPIProvider;
  }

  @Override
  public UserRepository get() {
    return providesUserRepository(module, userAPIProvider.get());
  }

  public static UserRepositoryModule_ProvidesUserRepositoryFactory create(
      UserRepositoryModule module, Provider<UserAPI> userAPIProvider) {
    return new UserRepositoryModule_ProvidesUserRepositoryFactory(module, userAPIProvider);
  }

  public static UserRepository providesUserRepository(UserRepositoryModule instance,
      UserAPI userAPI) {
    // A null result from the module instance becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesUserRepository(userAPI));
  }
}
