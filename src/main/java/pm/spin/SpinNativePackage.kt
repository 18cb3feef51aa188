/*
 * Registers SpinNativeModules with React Native and adds no native views. The package holds the
 * session, analytics and A/B testing services and hands them to the module it creates for a React
 * context.
 */
package pm.spin

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

import pm.spin.spin_core.service.ABTesting
import pm.spin.spin_core.service.Analytics
import pm.spin.spin_core.session.SessionManager

class SpinNativePackage(
    private val sessionManager: SessionManager,
    private val analytics: Analytics,
    private val abTesting: ABTesting,
) : ReactPackage {

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        val modules = ArrayList<NativeModule>()
        // Every module created here shares the same service instances the package was given.
        modules.add(SpinNativeModules(reactContext, sessionManager, analytics, abTesting))
        return modules
    }
}
