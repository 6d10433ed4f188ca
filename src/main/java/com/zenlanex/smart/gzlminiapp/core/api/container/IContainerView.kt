package com.zenlanex.smart.gzlminiapp.core.api.container

import android.os.Bundle

/**
 * 小程序容器视图抽象接口。
 */
interface IContainerView {
    /**
     * 刷新当前页面。
     */
    fun refresh()

    /** 返回当前页面的标识信息。 */
    fun getPageUrl(): String?

    /**
     * 页面参数
     */
    fun getPageArguments(): Bundle?

    /**
     * 页面显示
     */
    fun onPageShow()

    /**
     * 页面隐藏
     */
    fun onPageHide()

    /**
     * 页面创建
     */
    fun onPageCreate()
}
