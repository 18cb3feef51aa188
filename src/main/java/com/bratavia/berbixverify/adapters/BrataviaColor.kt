/*
 * Moshi JSON qualifier with runtime retention, usable on fields, functions and value parameters.
 */
package com.bratavia.berbixverify.adapters

import com.squareup.moshi.JsonQualifier

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
@JsonQualifier
annotation class BrataviaColor
