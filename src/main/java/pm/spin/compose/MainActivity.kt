/*
 * Android activity whose onCreate calls the superclass first, then hands its window content to
 * Jetpack Compose through setContent.
 */
package pm.spin.compose

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {

        }
    }
}
