/*
 * Drives one verification session on Android. It builds the API client from the device locale and
 * the app label, then starts or resumes the session. Each directive response it launches gets a
 * new V1Manager that shares this manager's API client and event logger. Errors, user exits and
 * terms requests all end at the presenter, and errors are first sent to the API and buffered
 * events flushed.
 */
package com.bratavia.berbixverify.managers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.bratavia.berbixverify.BrataviaAPI
import com.bratavia.berbixverify.BrataviaConfiguration
import com.bratavia.berbixverify.BrataviaEventLogger
import com.bratavia.berbixverify.BrataviaEventType
import com.bratavia.berbixverify.datatypes.DirectiveResponse
import com.bratavia.berbixverify.datatypes.V1Theme
import com.bratavia.berbixverify.exceptions.BrataviaError
import com.bratavia.berbixverify.exceptions.UnexpectedStateError
import com.bratavia.berbixverify.exceptions.UserExitError
import java.util.Locale

class BrataviaStateManager(private val context: Context, private val presenter: BrataviaUIPresenter, config: BrataviaConfiguration): BrataviaStateDelegate, BrataviaManagerHandler {
    var v1Manager: V1Manager? = null
    val authHeader: String?
        get() = api.authHeader

    /**
     * On Android N and later the locale is the first entry of the configuration's locale list;
     * older versions use the deprecated single locale. Any exception falls back to the JVM
     * default.
     */
    private val locale: Locale = try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            context.resources.configuration.locale
        }
    } catch (e: Exception) {
        Locale.getDefault()
    }
    /**
     * The app's display label is passed to the API; if loading it throws, the literal UNKNOWN is
     * used instead.
     */
    private val applicationName = try { context.applicationInfo.loadLabel(context.packageManager).toString() } catch (e:Exception) { "UNKNOWN" }
    /**
     * Kotlin initialises properties in declaration order, so locale and applicationName must stay
     * above this line and eventLogger below it, or they would be read before being set.
     */
    private val api = BrataviaAPI(this, applicationName, locale, config)
    private val eventLogger = BrataviaEventLogger(api)

    fun startFlow() {
        // Only the failure callback is supplied here; a failure goes through handleError like any
        // other fatal error.
        api.createSession({
            handleError(it)
        })
    }

    override fun logEvent(event: BrataviaEventType, context: String?) {
        eventLogger.logEvent(event, context)
    }

    override fun logEvent(event: BrataviaEventType) {
        eventLogger.logEvent(event)
    }

    override fun launchV1(response: DirectiveResponse, theme: V1Theme?) {
        // Fonts are requested before the flow starts, and the new manager is kept in v1Manager so
        // it stays reachable afterwards.
        v1Manager = V1Manager(api, presenter, response, theme, eventLogger)
        presenter.loadFonts(response, v1Manager!!)
        presenter.startV1(response, v1Manager!!)
    }

    override fun handleError(error: BrataviaError) {
        // The error is reported and buffered events flushed before the presenter handles the
        // failure, so nothing logged earlier is lost when the UI reacts.
        api.submitError(error)
        eventLogger.flush()
        presenter.handleFatalError(error)
    }

    override fun openTerms() {
        val uri = Uri.parse("https://terms.idcheck.example/terms/service?from=android3.0.3")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        presenter.openTerms(intent)
    }

    override fun exit() {
        // A user exit is logged, then treated as a fatal UserExitError so it follows the same
        // reporting path as real errors.
        eventLogger.logEvent(BrataviaEventType.USER_EXIT)
        handleError(UserExitError) // make sure to flush event logger
    }

    fun resumeFlow(response: DirectiveResponse?, theme: V1Theme?, authHeader: String?) {
        if (response != null) {
            // The saved auth header is restored on the API before the manager is built, so later
            // fetch and submit calls carry it.
            api.authHeader = authHeader

            v1Manager = V1Manager(api, presenter, response, theme, eventLogger)
            presenter.loadFonts(response, v1Manager!!)
            presenter.resumeV1(response, v1Manager!!)
        } else {
            // Without a saved response there is nothing to resume, so the session ends through the
            // error path.
            handleError(UnexpectedStateError("unable to resume flow"))
        }
    }
}
