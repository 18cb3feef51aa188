/*
 * Retrofit endpoints for fetching auth tokens, reading the user account and updating a user record
 * by id.
 */
package pm.spin.spin_core.api

import okhttp3.ResponseBody
import pm.spin.spin_core.session.AuthorizationType
import pm.spin.spin_core.session.model.AuthTokenResponse
import pm.spin.spin_core.session.model.AuthTokens
import pm.spin.spin_core.session.model.AuthUserRequest
import pm.spin.spin_core.session.model.UserAccount
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Tag

interface UserAPI {
    @POST("/api/v1/auth_tokens/")
    fun getAuthenticationToken(
        @Body params: AuthTokens,
        @Tag authorization: AuthorizationType = AuthorizationType.NONE
    ): Call<AuthTokenResponse>

    @GET("/api/v1/user/account")
    suspend fun getUserAccount(): UserAccount

    @PUT("/api/v1/users/{userId}")
    suspend fun updateUserAuthAccount(
        @Path("userId") id: String,
        @Body authUserRequest: AuthUserRequest
    ): ResponseBody
}
