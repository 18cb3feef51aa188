/*
 * Declares the Spin Pass data operations, each returned as a Flow of Resource states.
 */
package pm.spin.spin_pass.repository

import kotlinx.coroutines.flow.Flow

import pm.spin.spin_core.Resource
import pm.spin.spin_core.model.Region
import pm.spin.spin_pass.api.response.SpinPassDTO
import pm.spin.spin_pass.model.PassRate
import pm.spin.spin_pass.model.UserPass

/**
 * Repository for operations related with Spin Pass operations
 */
interface SpinPassRepository {
    fun downloadPassRates(region: Region): Flow<Resource<List<PassRate>>>
    /**
     * Gives back the raw response DTO, while the other operations give domain models.
     */
    fun purchaseSpinPass(passRateId: String, autoRenew: Boolean): Flow<Resource<SpinPassDTO>>
    /**
     * The pass is nullable, so a user with no active pass can still get a success result.
     */
    fun getUserActivePass(): Flow<Resource<UserPass?>>
    fun updateSpinPassAutoRenew(rateId: String, autoRenew: Boolean): Flow<Resource<UserPass>>
    fun getPassRateById(rateId: String): Flow<Resource<PassRate>>
}
