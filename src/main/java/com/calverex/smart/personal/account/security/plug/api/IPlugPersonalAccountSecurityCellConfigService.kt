/*
 * Abstract microservice contract through which an implementation supplies the account security
 * cell's title, shown entries and custom cells.
 */
package com.calverex.smart.personal.account.security.plug.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.archer.api.extension.CustomCell
import com.calverex.smart.archer.api.extension.ICellShow

abstract class IPlugPersonalAccountSecurityCellConfigService : MicroService() {
    /**
     * Nullable, so an implementation may return no title.
     */
    abstract val cellTitle: String?
    abstract val cellShows: List<ICellShow>
    abstract val customCells: List<CustomCell>
}
