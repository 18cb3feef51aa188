package com.bratavia.berbixverify

import java.io.Serializable
import java.util.Locale

/**
 * Configuration for the Bratavia flows.
 */
data class BrataviaConfiguration(
        val baseURL: String?,
        val clientToken: String?,
        val locale: Locale?,
        val isDebug: Boolean
) : Serializable
