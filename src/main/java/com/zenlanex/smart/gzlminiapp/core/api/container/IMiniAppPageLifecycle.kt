package com.zenlanex.smart.gzlminiapp.core.api.container

/**
 * 小程序页面生命周期监听器。
 */
interface IMiniAppPageLifecycle {
    /**
     * Each callback receives the id of the page whose lifecycle changed.
     */
    fun onPageCreate(pageId: String)
    fun onPageShow(pageId: String)
    fun onPageHide(pageId: String)
    fun onPageDestroy(pageId: String)
}
