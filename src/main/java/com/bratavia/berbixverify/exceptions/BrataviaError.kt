package com.bratavia.berbixverify.exceptions

/** Base of every error that ends or interrupts a Bratavia flow */
abstract class BrataviaError : Exception()

/** The user chose to leave the flow */
object UserExitError : BrataviaError()

/** The camera or its view was missing, or a capture or focus failed */
object CameraStateError : BrataviaError()

/** The camera could not be started */
object CameraStartError : BrataviaError()

/** Camera permission was refused */
object CameraPermissionError : BrataviaError()
