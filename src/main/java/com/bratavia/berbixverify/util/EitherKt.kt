/*
 * Adds fold, which collapses an Either to one result of either branch.
 */
@file:JvmName("EitherKt")

package com.bratavia.berbixverify.util

internal inline fun <E, V, reified A> Either<E, V>.fold(e: (E) -> A, v: (V) -> A) : A {
    return when (this) {
        is Either.Error -> e(error)
        is Either.Value -> v(value)
    }
}
