/*
 * Abstracts an asynchronous check of whether the wallet can pay.
 */
package pm.spin.views.freerides

import com.google.android.gms.tasks.Task

interface WalletService {

    fun isReadyToPay(): Task<Boolean>
}
