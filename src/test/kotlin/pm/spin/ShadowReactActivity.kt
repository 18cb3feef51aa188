package pm.spin

import com.facebook.react.ReactActivity
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactContext
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity

/**
 * Stands in for React Native's running instance: its runtime (SoLoader, the JS engine) can't load on the JVM, so a
 * ReactActivity's instance manager can't be built. With this shadow (and instrumentedPackages
 * "com.facebook.react.ReactActivity") each ReactActivity gets the instance manager that [start] made, without its
 * constructor, whose current context is the latest ReactHost's: what a screen emits to JavaScript lands in
 * ReactHost.jsCalls. React Native's own lifecycle calls, through the app's ReactNativeHost, still find no instance.
 */
@Implements(ReactActivity::class)
class ShadowReactActivity : ShadowActivity() {
    @Implementation
    protected fun getReactInstanceManager(): ReactInstanceManager = manager

    companion object {
        private lateinit var manager: ReactInstanceManager

        /** Makes the instance manager whose current React context is [context]. */
        fun start(context: ReactContext) {
            val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
            manager = unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, ReactInstanceManager::class.java) as ReactInstanceManager
            mapOf("mReactContextLock" to Any(), "mCurrentReactContext" to context).forEach { (name, value) ->
                ReactInstanceManager::class.java.getDeclaredField(name).apply { isAccessible = true }.set(manager, value)
            }
        }
    }
}
