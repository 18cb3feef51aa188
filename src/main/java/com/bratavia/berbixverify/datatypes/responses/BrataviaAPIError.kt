package com.bratavia.berbixverify.datatypes.responses

/** Base of the error bodies the Bratavia api returns */
open class BrataviaAPIError(val message: String?)
