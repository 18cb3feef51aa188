/*
 * Reads and writes AuthTokenResponse as a JSON object with the string fields "jwt" and
 * "refreshToken", both through one string adapter. fromJson skips unknown names and throws on an
 * explicit null, then builds the object directly when both names were read, or otherwise through a
 * reflected constructor that takes a bitmask of the fields left unset. toJson writes both fields
 * and rejects a null value.
 */
package pm.spin.spin_core.session.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthTokenResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<AuthTokenResponse>() {
    private val options = JsonReader.Options.of("jwt", "refreshToken")

    private val stringAdapter = moshi.adapter<String>(
        String::class.java, emptySet(), "jwt"
    )

    override fun toString(): String =
        "GeneratedJsonAdapter(AuthTokenResponse)"


    /**
     * Volatile so a constructor cached by one thread is seen by others; two threads racing here
     * only look it up twice.
     */
    @Volatile
    private var constructorRef: Constructor<AuthTokenResponse>? = null
    override fun fromJson(reader: JsonReader): AuthTokenResponse {
        // Starts with every bit set; reading jwt clears bit 0 and reading refreshToken clears bit
        // 1, so with both read it is -1 and ~1 and ~2 = -4, and with only jwt read it is -2.
        var mask = -1
        var jwt: String? = null
        var refreshToken: String? = null
        reader.beginObject()

        loop@ while (reader.hasNext()) {
            // selectName gives the index of the name in options, or -1 for any other name.
            when (reader.selectName(options)) {
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    jwt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "jwt",
                        "jwt",
                        reader
                    )
                    mask = mask and 1.inv()
                }
                1 -> {
                    refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "refreshToken",
                        "refreshToken",
                        reader
                    )
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // Both fields present: call the primary constructor directly.
        if (mask == -4) {
            return AuthTokenResponse(
                jwt = jwt!!,
                refreshToken = refreshToken!!
            )
        }
        // Reached only when a name was missing; the constructor takes both strings, the mask and a
        // marker, and a missing field is passed as null.
        val constructor = constructorRef ?: AuthTokenResponse::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return constructor.newInstance(jwt, refreshToken, mask, null)
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AuthTokenResponse?
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("jwt")
        stringAdapter.toJson(writer, value_.jwt)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value_.refreshToken)
        writer.endObject()
    }
}
