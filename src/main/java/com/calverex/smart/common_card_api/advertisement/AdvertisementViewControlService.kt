package com.calverex.smart.common_card_api.advertisement

import android.content.Context
import android.view.ViewGroup
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.common_card_api.IViewControl
import com.calverex.smart.common_card_api.advertisement.bean.AdvertisementBean

/**
 * 广告位服务
 *
 */
abstract class AdvertisementViewControlService: MicroService() {

    /**
     * 创建广告位
     *
     * @param context 上下文
     * @param containerView 需要插入的广告位view
     * @param type 广告位类型
     */
    abstract fun createAdvertisementViewControl(
        context: Context,
        containerView: ViewGroup,
        type: Int
    ): IViewControl<AdvertisementBean>
}
