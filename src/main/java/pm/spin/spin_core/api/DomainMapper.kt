/*
 * Declares a two-way conversion between a transfer model T and DomainModel.
 */
package pm.spin.spin_core.api

interface DomainMapper<T, DomainModel> {
    fun mapToDomainModel(dtoModel: T): DomainModel

    fun mapFromDomainModel(domainModel: DomainModel): T
}
