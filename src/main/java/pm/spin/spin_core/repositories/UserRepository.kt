/*
 * Declares the user account operations, each returning a Flow of Resource: fetching the account
 * and updating its auto-reload setting.
 */
package pm.spin.spin_core.repositories

import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody
import pm.spin.spin_core.Resource
import pm.spin.spin_core.session.model.UserAccount

interface UserRepository {
    fun getUserAccount(): Flow<Resource<UserAccount>>
    fun updateUserAuthAccount(userId: String, autoReload: Boolean): Flow<Resource<ResponseBody>>
}
