/*
 * Hosts a navigation graph in one activity, with the layout, nav host, toolbar and graph ids
 * supplied by subclasses. onCreate binds the graph to the host fragment, wires the toolbar to it
 * and then hands the launching intent to the injected session manager.
 */
package pm.spin.views

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupActionBarWithNavController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import pm.spin.spin_core.session.SessionManager

@AndroidEntryPoint
open class GatewayActivity(private val activityLayoutResId: Int,
                      private val navHostFragmentResId: Int,
                      private val toolbarResId: Int,
                      private val navGraphResId: Int): Hilt_GatewayActivity() {

    private lateinit var navController: NavController

    @Inject
    lateinit var sessionManager: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(activityLayoutResId)

        val navHostFragment = supportFragmentManager.findFragmentById(navHostFragmentResId)
                as NavHostFragment
        navController = navHostFragment.findNavController()
        // The intent's extras become the start destination's arguments.
        navController.setGraph(navGraphResId, intent.extras)

        setSupportActionBar(findViewById(toolbarResId))
        setupActionBarWithNavController(navController)

        // Runs on every destination change, so the Up arrow also shows on the start destination.
        navController.addOnDestinationChangedListener { _, _, _ ->
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        sessionManager.updateTokens(intent)
    }

    override fun onSupportNavigateUp(): Boolean {
        // At the start destination navigateUp returns false, so the activity finishes rather than
        // leave an Up arrow that does nothing.
        return with(navController.navigateUp()) {
            if (!this) finish()
            this || super.onSupportNavigateUp()
        }
    }
}
