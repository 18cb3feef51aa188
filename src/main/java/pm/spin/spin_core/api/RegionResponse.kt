/*
 * Wraps the single Region object parsed from the region lookup response.
 */
package pm.spin.spin_core.api

import pm.spin.spin_core.model.Region

data class RegionResponse(val region: Region)
