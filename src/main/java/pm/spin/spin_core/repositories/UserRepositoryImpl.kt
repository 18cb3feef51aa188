/*
 * Implements UserRepository over UserAPI. The two interface methods pass their Retrofit call to
 * fetchNetworkResource, which turns it into a Flow of Resource. Token refresh instead runs its
 * call synchronously and returns the raw Response.
 */
package pm.spin.spin_core.repositories

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody
import pm.spin.spin_core.Resource
import pm.spin.spin_core.api.UserAPI
import pm.spin.spin_core.network.fetchNetworkResource
import pm.spin.spin_core.session.model.AuthTokenResponse
import pm.spin.spin_core.session.model.AuthTokens
import pm.spin.spin_core.session.model.AuthUserRequest
import pm.spin.spin_core.session.model.UserAccount
import retrofit2.Response

@Singleton
class UserRepositoryImpl @Inject constructor(
    private val userAPI: UserAPI
) : UserRepository {
    /**
     * This method is not part of UserRepository, so callers need the concrete class; execute()
     * blocks the calling thread until the response arrives.
     */
    fun refreshAuthToken(authTokens: AuthTokens): Response<AuthTokenResponse> {
        return userAPI.getAuthenticationToken(authTokens).execute()
    }

    override fun getUserAccount(): Flow<Resource<UserAccount>> {
        return fetchNetworkResource(api = {
            userAPI.getUserAccount()
        })
    }

    override fun updateUserAuthAccount(userId: String, autoReload: Boolean): Flow<Resource<ResponseBody>> {
        return fetchNetworkResource(api = {
            userAPI.updateUserAuthAccount(userId, AuthUserRequest(autoReload))
        })
    }
}
