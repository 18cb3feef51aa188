// Stand-in for ML Kit face detection (com.google.mlkit:face-detection, not served here): only the members
// com.bratavia.berbixverify calls.
package com.google.mlkit.vision.face

import android.graphics.Rect

/** A detected face: its box in the image and the head's yaw (Y) and roll (Z) in degrees */
class Face(val boundingBox: Rect, val headEulerAngleY: Float, val headEulerAngleZ: Float)
