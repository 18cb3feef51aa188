package com.bratavia.berbixverify.fragments

/** Starts the camera once the camera permission has been granted */
interface CameraStarter {
    fun startCameraAfterPermissions()
}
