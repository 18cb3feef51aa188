/*
 * Converts between UserPassDTO and UserPass by copying all nine fields by name, with no
 * conversion, and adds a helper for whole lists. The object holds no state.
 */
package pm.spin.spin_pass.api.mappers

import pm.spin.spin_core.api.DomainMapper
import pm.spin.spin_pass.api.response.UserPassDTO
import pm.spin.spin_pass.model.UserPass

internal object UserPassDTOMapper : DomainMapper<UserPassDTO, UserPass> {
    /**
     * Timestamps such as expiresAt and createdAt keep whatever type and value the DTO holds, and
     * no parsing takes place here.
     */
    override fun mapToDomainModel(dtoModel: UserPassDTO): UserPass =
        UserPass(
            id = dtoModel.id,
            state = dtoModel.state,
            type = dtoModel.type,
            userId = dtoModel.userId,
            amountCharged = dtoModel.amountCharged,
            rateId = dtoModel.rateId,
            expiresAt = dtoModel.expiresAt,
            createdAt = dtoModel.createdAt,
            autoRenew = dtoModel.autoRenew,
        )

    override fun mapFromDomainModel(domainModel: UserPass): UserPassDTO =
        UserPassDTO(
            id = domainModel.id,
            state = domainModel.state,
            type = domainModel.type,
            userId = domainModel.userId,
            amountCharged = domainModel.amountCharged,
            rateId = domainModel.rateId,
            expiresAt = domainModel.expiresAt,
            createdAt = domainModel.createdAt,
            autoRenew = domainModel.autoRenew,
        )

    /**
     * The result keeps the input's order and size, so an empty input list gives an empty list.
     */
    fun mapToDomainModelList(userPassDTOList: List<UserPassDTO>): List<UserPass> =
        userPassDTOList.map { mapToDomainModel(it) }
}
