/*
 * Holds either an error or a value, built through the companion helpers and read back by pattern
 * matching or fold.
 */
package com.bratavia.berbixverify.util

internal sealed class Either<out E, out V> {

    companion object {
        fun <V> value(value: V) : Either<Nothing, V> {
            return Value(value)
        }

        fun <E> error(value: E) : Either<E, Nothing> {
            return Error(value)
        }

        /**
         * Runs action once; any Exception becomes an Error, while other Throwables still
         * propagate.
         */
        fun <V> either(action: () -> V) : Either<Exception, V> {
            return try {
                value(action.invoke())
            } catch (exception: Exception) {
                error(exception)
            }
        }
    }

    data class Error<out E>(val error: E) : Either<E, Nothing>()
    data class Value<out V>(val value: V) : Either<Nothing, V>()
}
