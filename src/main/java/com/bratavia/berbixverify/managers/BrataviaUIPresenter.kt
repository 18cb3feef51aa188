/*
 * UI contract the managers drive. BrataviaStateManager calls loadFonts, then startV1 or resumeV1.
 * V1Manager calls the present methods as each action resolves, covering screens, capture, file
 * picking, loading text and the next directive. The flow ends with flowCompleted, userExitFlow or
 * handleFatalError. showUserExit receives the action V1Manager wants run on exit, and openTerms
 * receives a ready-made view intent.
 */
package com.bratavia.berbixverify.managers

import android.content.Intent
import com.bratavia.berbixverify.datatypes.CaptureAction
import com.bratavia.berbixverify.datatypes.CapturedPhotos
import com.bratavia.berbixverify.datatypes.DirectiveResponse
import com.bratavia.berbixverify.datatypes.PickFileAction
import com.bratavia.berbixverify.datatypes.ScreenAction
import com.bratavia.berbixverify.exceptions.BrataviaError

interface BrataviaUIPresenter {
    fun presentV1(directiveResponse: DirectiveResponse, v1Manager: V1Manager)
    fun resumeV1(response: DirectiveResponse, v1Manager: V1Manager)
    fun startV1(directiveResponse: DirectiveResponse, v1Manager: V1Manager)
    fun loadFonts(directiveResponse: DirectiveResponse, v1Manager: V1Manager)
    fun presentFilePicker(captureAction: PickFileAction, response: DirectiveResponse, v1Manager: V1Manager)
    fun presentCapture(action: CaptureAction, response: DirectiveResponse, v1Manager: V1Manager)
    fun removeCameraFragment()
    fun presentV1Screen(screen: ScreenAction)
    fun presentV1Screen(screen: ScreenAction, capturedPhotos: CapturedPhotos?)
    fun presentLoadingScreen(loadingText: String?)
    fun flowCompleted()
    fun handleFatalError(error: BrataviaError)
    fun userExitFlow()
    fun showUserExit(onExit: () -> Unit)
    fun openTerms(intent: Intent)

}
