package com.bratavia.berbixverify.exceptions

import com.bratavia.berbixverify.datatypes.responses.BrataviaStructuredAPIError

/** Error from bratavia api. This may contain a structured error message */
data class BrataviaStructuredError(val error: BrataviaStructuredAPIError) : BrataviaError()
