// Stand-in for the Apptimize Android SDK (com.apptimize, not served by the registry): a dynamic
// variable answering the value of the variant the user is enrolled in, else its default.
package com.apptimize

class ApptimizeVar<T : Any> private constructor(
    private val name: String,
    private val defaultValue: T,
) {
    @Suppress("UNCHECKED_CAST")
    fun value(): T = Apptimize.valueOf(name, defaultValue.javaClass) as T? ?: defaultValue

    companion object {
        @JvmStatic
        fun createBoolean(name: String, defaultValue: Boolean): ApptimizeVar<Boolean> = ApptimizeVar(name, defaultValue)

        @JvmStatic
        fun createString(name: String, defaultValue: String): ApptimizeVar<String> = ApptimizeVar(name, defaultValue)
    }
}
