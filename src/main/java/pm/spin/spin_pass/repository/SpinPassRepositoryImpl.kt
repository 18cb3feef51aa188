/*
 * Serves Spin Pass data from PassApi by wrapping each suspending call in fetchNetworkResource, so
 * callers get a Flow of Resource states. The DTO mappers turn responses into domain models, except
 * for the purchase, which returns its DTO as is. The purchase reads the device location from
 * LocationService so it can send coordinates. The active pass is chosen on the client from the
 * user's full pass list.
 */
package pm.spin.spin_pass.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

import pm.spin.spin_core.Resource
import pm.spin.spin_core.model.Region
import pm.spin.spin_core.network.fetchNetworkResource
import pm.spin.spin_core.service.LocationService
import pm.spin.spin_pass.api.PassApi
import pm.spin.spin_pass.api.mappers.PassRateDTOMapper
import pm.spin.spin_pass.api.mappers.UserPassDTOMapper
import pm.spin.spin_pass.api.request.PurchaseSpinPassRequest
import pm.spin.spin_pass.api.request.UpdateSpinPassAutoRenewRequest
import pm.spin.spin_pass.api.response.SpinPassDTO
import pm.spin.spin_pass.model.PassRate
import pm.spin.spin_pass.model.UserPass

class SpinPassRepositoryImpl(
    private val passApi: PassApi,
    private val locationService: LocationService
) : SpinPassRepository {

    override fun downloadPassRates(region: Region) : Flow<Resource<List<PassRate>>> = flow {
        // Loading is emitted before the network flow is attached, so collectors see it first.
        emit(Resource.Loading())
        val passRatesFlow = fetchNetworkResource(api = {
            passApi.downloadSpinPassRates(region.id).spinPassRates
        })
        emitAll(passRatesFlow)
    }

    override fun purchaseSpinPass(
        passRateId: String,
        autoRenew: Boolean
    ): Flow<Resource<SpinPassDTO>> {
        // The flow is built on each call but is only collected inside the api block, when the
        // request runs.
        val locationFlow = locationService.buildFlow()
        return fetchNetworkResource(api = {
            // Only the first known location is taken, and first() then stops collecting. If the
            // location flow completes without a value, first() throws and no purchase request is sent.
            val location = locationFlow.filterNotNull().first()
            val request = PurchaseSpinPassRequest(passRateId, autoRenew, location.latitude, location.longitude)
            passApi.purchaseSpinPass(request)
        })
    }

    override fun getUserActivePass(): Flow<Resource<UserPass?>> {
        // Success is narrowed to the first pass whose isActive() is true, or to null if there is
        // none. Error keeps only the message and Loading is rebuilt, so the element type can
        // change to UserPass?.
        return fetchNetworkResource(api = {
            UserPassDTOMapper.mapToDomainModelList(passApi.getUserSpinPasses().userPassList)
        }).map { result ->
            when (result) {
                is Resource.Success -> Resource.Success(result.data.firstOrNull { it.isActive() })
                is Resource.Error -> Resource.Error(result.message)
                is Resource.Loading -> Resource.Loading()
            }
        }
    }

    override fun getPassRateById(rateId: String): Flow<Resource<PassRate>> {
        return fetchNetworkResource(api = {
            PassRateDTOMapper.mapToDomainModel(passApi.getPassRateById(rateId))
        })
    }

    override fun updateSpinPassAutoRenew(
        rateId: String,
        autoRenew: Boolean
    ): Flow<Resource<UserPass>> {
        // The request body carries only the autoRenew flag, and the rate id is passed to the API
        // call separately.
        return fetchNetworkResource(api = {
            val response = passApi.updateSpinPassAutoRenew(rateId, UpdateSpinPassAutoRenewRequest(autoRenew))
            UserPassDTOMapper.mapToDomainModel(response)
        })
    }

}
