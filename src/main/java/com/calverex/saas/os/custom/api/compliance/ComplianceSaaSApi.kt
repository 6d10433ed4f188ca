package com.calverex.saas.os.custom.api.compliance

import com.calverex.safety.compliance.base.api.IProfileNetInterceptor
import com.calverex.smart.android.user.bean.User

/**
 * 业务合规接口
 */
interface ComplianceSaaSApi {

    /**
     * 是否已经合规
     */
    fun isCompliant(): Boolean


    /**
     * 用户信息变更
     */
    fun onUserUpdated(user: User?)

    /**
     * 获取网关拦截器
     */
    fun getProfileNetInterceptor(): IProfileNetInterceptor?

}
