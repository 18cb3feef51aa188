// Stand-in for ML Kit face detection (com.google.mlkit:face-detection, not served here): only the members
// com.bratavia.berbixverify calls.
package com.google.mlkit.vision.face

class FaceDetectorOptions private constructor(
    /** Smallest face to report, as its width over the image width */
    val minFaceSize: Float,
    val classificationMode: Int,
    val contourMode: Int,
    val landmarkMode: Int,
    val performanceMode: Int
) {
    /**
     * Only minFaceSize changes what this stub's FaceDetector reports; the four modes are stored
     * but never read, whereas ML Kit's detector applies them.
     */
    class Builder {
        private var minFaceSize = 0.1f
        private var classificationMode = CLASSIFICATION_MODE_NONE
        private var contourMode = CONTOUR_MODE_NONE
        private var landmarkMode = LANDMARK_MODE_NONE
        private var performanceMode = PERFORMANCE_MODE_FAST

        fun setMinFaceSize(minFaceSize: Float) = apply { this.minFaceSize = minFaceSize }
        fun setClassificationMode(mode: Int) = apply { classificationMode = mode }
        fun setContourMode(mode: Int) = apply { contourMode = mode }
        fun setLandmarkMode(mode: Int) = apply { landmarkMode = mode }
        fun setPerformanceMode(mode: Int) = apply { performanceMode = mode }
        fun build() = FaceDetectorOptions(minFaceSize, classificationMode, contourMode, landmarkMode, performanceMode)
    }

    companion object {
        const val LANDMARK_MODE_NONE = 1
        const val CONTOUR_MODE_NONE = 1
        const val CLASSIFICATION_MODE_NONE = 1
        const val PERFORMANCE_MODE_FAST = 1
    }
}
