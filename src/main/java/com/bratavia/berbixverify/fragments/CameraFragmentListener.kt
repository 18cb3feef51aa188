/*
 * Callbacks through which CameraFragment reports camera start and runtime failures.
 */
package com.bratavia.berbixverify.fragments

interface CameraFragmentListener {
    fun onCameraStartError()
    fun onCameraStateError()
}
