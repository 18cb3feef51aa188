package pm.spin.spin_payments.ui

import androidx.test.core.app.ApplicationProvider
import com.facebook.react.ReactActivity
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity

/**
 * React Native's runtime (SoLoader, the JS engine) can't load on the JVM, so a ReactActivity's instance manager can't be
 * built. These shadows (with instrumentedPackages "com.facebook.react.ReactActivity" and
 * "com.facebook.react.bridge.Arguments") stand in for React Native's JS side: the activity gets an instance manager (made without its constructor) whose
 * current context records each event the native side emits to the JS in [events]; Arguments makes Java maps, as in
 * React Native's own JVM tests.
 */
@Implements(ReactActivity::class)
class ShadowReactActivity : ShadowActivity() {
    @Implementation
    protected fun getReactInstanceManager(): ReactInstanceManager = manager

    companion object {
        val events = mutableListOf<Pair<String, Any?>>()
        private val manager: ReactInstanceManager by lazy {
            val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
            val manager = unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, ReactInstanceManager::class.java)
            val context = object : ReactContext(ApplicationProvider.getApplicationContext()) {
                override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T = jsInterface.cast(
                    Proxy.newProxyInstance(jsInterface.classLoader, arrayOf(jsInterface)) { _, method, args ->
                        if (method.name == "emit") events += (args[0] as String) to args.getOrNull(1)
                        null
                    })
            }
            mapOf("mReactContextLock" to Any(), "mCurrentReactContext" to context).forEach { (name, value) ->
                ReactInstanceManager::class.java.getDeclaredField(name).apply { isAccessible = true }.set(manager, value)
            }
            manager as ReactInstanceManager
        }
    }
}

@Implements(Arguments::class)
class ShadowArguments {
    companion object {
        @JvmStatic
        @Implementation
        fun createMap(): WritableMap = JavaOnlyMap()
    }
}
