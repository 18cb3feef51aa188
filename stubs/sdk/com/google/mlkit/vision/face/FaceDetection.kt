// Stand-in for ML Kit face detection (com.google.mlkit:face-detection, not served here): only the members
// com.bratavia.berbixverify calls.
package com.google.mlkit.vision.face

object FaceDetection {
    @JvmStatic
    fun getClient(options: FaceDetectorOptions): FaceDetector = FaceDetector(options)
}
