/*
 * Declares the hooks a custom splash feature exposes: a per-activity display decision, an enabled
 * flag, a rewrite of the launch Bundle that returns a Bundle, and dismissal.
 */
package com.calverex.saas.os.custom.api.splash

import android.app.Activity
import android.os.Bundle

interface SplashSaaSApi {

    /**
     * 当前页面是否应该显示业务启动页
     */
    fun shouldShowSplash(activity: Activity): Boolean


    /**
     * 处理SplashActivity的参数
     * 在SplashActivity跳转HomeActivity之前需要处理
     */
    fun handleSplashParams(bundle: Bundle): Bundle

    /**
     * 业务启动页是否开启？
     */
    fun isSplashEnabled(): Boolean

    /**
     * 关闭当前业务启动页
     */
    fun dismissSplash()
}
