package com.bratavia.berbixverify.fragments

/** Which camera the camera fragment opens */
enum class CameraDirection {
    BACK,
    FRONT
}
