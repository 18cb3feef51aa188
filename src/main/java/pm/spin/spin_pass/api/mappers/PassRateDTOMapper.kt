/*
 * Converts between PassRateDTO and PassRate in both directions by copying all eleven fields by
 * name, with no renaming, unit change or defaulting. The object is stateless, so a single instance
 * serves every caller.
 */
package pm.spin.spin_pass.api.mappers

import pm.spin.spin_core.api.DomainMapper
import pm.spin.spin_pass.model.PassRate

internal object PassRateDTOMapper : DomainMapper<PassRateDTO, PassRate> {
    /**
     * Every DTO field is passed through unchanged, including amount as the raw Int and interval as
     * the raw string, so any formatting has to happen after mapping.
     */
    override fun mapToDomainModel(dtoModel: PassRateDTO): PassRate =
        PassRate(
            name = dtoModel.name,
            currency = dtoModel.currency,
            regionId = dtoModel.regionId,
            slug = dtoModel.slug,
            interval = dtoModel.interval,
            intervalCount = dtoModel.intervalCount,
            amount = dtoModel.amount,
            id = dtoModel.id,
            tagName = dtoModel.tagName,
            autoRenewEnabled = dtoModel.autoRenewEnabled,
            scooterRate = dtoModel.scooterRate,
        )

    /**
     * This mirrors mapToDomainModel field for field, so a field added to either class has to be
     * added in both functions.
     */
    override fun mapFromDomainModel(domainModel: PassRate): PassRateDTO =
        PassRateDTO(
            name = domainModel.name,
            currency = domainModel.currency,
            regionId = domainModel.regionId,
            slug = domainModel.slug,
            interval = domainModel.interval,
            intervalCount = domainModel.intervalCount,
            amount = domainModel.amount,
            id = domainModel.id,
            tagName = domainModel.tagName,
            autoRenewEnabled = domainModel.autoRenewEnabled,
            scooterRate = domainModel.scooterRate,
        )
}
