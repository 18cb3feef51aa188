/*
 * Reads a request's AuthorizationType tag; an untagged request is treated as needing an access
 * token.
 */
package pm.spin.spin_core.session

import okhttp3.Request

enum class AuthorizationType {
    ACCESS_TOKEN,
    NONE;

    companion object {
        fun fromRequest(request: Request) : AuthorizationType {
            return request.tag(AuthorizationType::class.java) ?: ACCESS_TOKEN
        }
    }
}
