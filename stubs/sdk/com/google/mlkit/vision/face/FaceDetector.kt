// Stand-in for ML Kit face detection (com.google.mlkit:face-detection, not served here): only the members
// com.bratavia.berbixverify calls. Detection is done by the platform's android.media.FaceDetector.
package com.google.mlkit.vision.face

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import java.util.concurrent.Executors

class FaceDetector internal constructor(private val options: FaceDetectorOptions) {
    private val executor = Executors.newSingleThreadExecutor()

    /** Finds the faces in a bitmap image; the task fails for images given in another form */
    fun process(image: InputImage): Task<List<Face>> = Tasks.call(executor) {
        val bitmap = image.bitmapInternal ?: throw IllegalArgumentException("only bitmap images are supported")
        detect(rotate(bitmap, image.rotationDegrees))
    }

    private fun rotate(bitmap: Bitmap, degrees: Int): Bitmap {
        if (degrees == 0) return bitmap
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    private fun detect(bitmap: Bitmap): List<Face> {
        // the platform detector takes RGB_565 bitmaps of even width
        val width = bitmap.width - bitmap.width % 2
        if (width < 2 || bitmap.height < 2) return emptyList()
        val rgb565 = Bitmap.createBitmap(bitmap, 0, 0, width, bitmap.height).copy(Bitmap.Config.RGB_565, false)
        val found = arrayOfNulls<android.media.FaceDetector.Face>(MAX_FACES)
        val count = android.media.FaceDetector(width, bitmap.height, MAX_FACES).findFaces(rgb565, found)
        return found.take(count).filterNotNull().map { face ->
            val mid = PointF()
            face.getMidPoint(mid)
            // the face is about two eye distances wide; the eyes sit in its upper half
            val d = face.eyesDistance()
            Face(
                Rect((mid.x - d).toInt(), (mid.y - d).toInt(), (mid.x + d).toInt(), (mid.y + 1.5f * d).toInt()),
                face.pose(android.media.FaceDetector.Face.EULER_Y),
                face.pose(android.media.FaceDetector.Face.EULER_Z)
            )
        }.filter { it.boundingBox.width() >= options.minFaceSize * width }
    }

    private companion object {
        const val MAX_FACES = 5
    }
}
