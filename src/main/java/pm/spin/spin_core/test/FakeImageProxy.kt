/*
 * Supplies a CameraX ImageProxy with a configurable format, defaulting to YUV_420_888, and
 * otherwise empty content.
 */
package pm.spin.spin_core.test

import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image

import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy

class FakeImageProxy(
    private val fakeFormat: Int = ImageFormat.YUV_420_888
): ImageProxy {

    /**
     * A new empty Rect is returned on each call; setCropRect stores nothing, so a rectangle set
     * earlier is never returned.
     */
    override fun getCropRect(): Rect {
        return Rect()
    }

    override fun getFormat(): Int {
        return fakeFormat
    }

    override fun setCropRect(rect: Rect?) {
        // No-op
    }

    override fun getImage(): Image? {
        return null
    }

    override fun close() {
        // No-op
    }

    /**
     * Reports a 0x0 image with no planes and a null underlying Image.
     */
    override fun getHeight(): Int {
        return 0
    }

    override fun getWidth(): Int {
        return 0
    }

    override fun getPlanes(): Array<ImageProxy.PlaneProxy> {
        return emptyArray()
    }

    override fun getImageInfo(): ImageInfo {
        TODO("Not implemented")
    }
}
