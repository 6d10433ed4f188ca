/*
 * Declares a MicroService whose subclasses build an advertisement view model wired to a
 * caller-supplied callback.
 */
package com.calverex.smart.common_card_api.advertisement

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.common_card_api.advertisement.callback.IAdvertisementCallback

/**
 * Abstract, so only a concrete subclass can supply the factory method.
 */
abstract class AdvertisementViewModelService : MicroService() {
    /**
     * 创建广告位
     * @param callback 交互回调
     */
    abstract fun createAdvertisementViewModel(callback: IAdvertisementCallback): IAdvertisementViewModel
}
