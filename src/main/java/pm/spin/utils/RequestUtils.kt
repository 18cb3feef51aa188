package pm.spin.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.loader.content.CursorLoader
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Get [MultipartBody.Part] object to be passed in post request
 * @param type media type of the file
 * @param partName name of the given part
 *
 */
fun File.prepareFilePart(type: String, partName: String): MultipartBody.Part {
    // An unparseable type gives a null media type, so the body carries no content type.
    val requestBody: RequestBody =
        this.asRequestBody(type.toMediaTypeOrNull())

    // The file's own name becomes the part's filename.
    return MultipartBody.Part.createFormData(partName, this.name, requestBody)
}

/**
 * converts uri to real path
 * @param context context used to query the content
 * @return real path on the device
 */
fun Uri.getRealPathFromURI(context: Context): String? {
    var path = this.path
    // Only "content:" uris are queried; others return their path unchanged, and null when the uri
    // has no path.
    if (scheme == "content") {
        path = null
        try {
            val projection =
                arrayOf(MediaStore.Images.Media.DATA)
            val cursorLoader =
                CursorLoader(
                    context,
                    this,
                    projection,
                    null,
                    null,
                    null
                )
            // Runs the query synchronously on the calling thread.
            val cursor = cursorLoader.loadInBackground()
            if (cursor != null) {
                val column_index: Int =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                // On an empty cursor getString throws, the catch runs, and null is returned.
                cursor.moveToFirst()
                path = cursor.getString(column_index)
                cursor.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return path
}
