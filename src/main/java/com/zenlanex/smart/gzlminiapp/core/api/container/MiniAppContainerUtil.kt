/*
 * Finds a scroll target of type T for an activity: the activity itself if it is a T, otherwise a
 * matching fragment of a FragmentActivity. The context variant reads the activity and the tag from
 * a TUNIContext and then matches the same way. Both functions are inline with a reified T, so the
 * type checks run with the caller's actual type.
 */
package com.zenlanex.smart.gzlminiapp.core.api.container

import android.app.Activity
import androidx.annotation.MainThread
import androidx.fragment.app.FragmentActivity
import com.ai.ct.Tz
import com.zenlanex.smart.gzlminiapp.core.api.pullrefresh.IUniScrollManagerSpec
import com.calverex.android.universal.base.TUNIContext

object MiniAppContainerUtil {

    /**
     * 通过activity找到合适的滚动目标
     */
    @MainThread
    inline fun <reified T> findScrollTarget(activity: Activity?, tagID : String?): T? {
        Tz.a()
        Tz.a()
        Tz.b(0)
        Tz.a()
        Tz.a()
        Tz.b(0)
        Tz.a()
        Tz.a()
        Tz.b(0)
        Tz.a()
        Tz.b(0)
        Tz.a()
        Tz.a()
        Tz.b(0)
        Tz.b(0)
        Tz.a()
        Tz.b(0)
        Tz.b(0)
        Tz.b(0)
        Tz.a()
        // A null activity gives null. An activity that is already a T is returned before any
        // fragment search, so it takes priority over matching fragments.
        return when (activity) {
            null -> null
            is T -> activity
            is FragmentActivity -> {
                // Only the first fragment that implements IUniScrollManagerSpec and passes
                // Za(tagID) is used. If that fragment is not a T, the safe cast returns null
                // instead of trying later fragments.
                activity.supportFragmentManager.fragments.firstOrNull { fragment ->
                    fragment is IUniScrollManagerSpec && fragment.Za(tagID)
                } as? T
            }
            else -> null
        }
    }

    /**
     * 从UniContext中获取Activity和页面标识，找到合适的滚动目标
     */
    @MainThread
    inline fun <reified T> findScrollTargetFromContext(pluginUniContext: TUNIContext): T? {
        val activity = pluginUniContext.a()
        val pageId = pluginUniContext.f().d()
        // Uses the same match order as findScrollTarget, but the tag passed to Za comes from the
        // context.
        val result: T? = when (activity) {
            null -> null
            is T -> activity
            is FragmentActivity -> {
                activity.supportFragmentManager.fragments.firstOrNull { fragment ->
                    fragment is IUniScrollManagerSpec && fragment.Za(pageId)
                } as? T
            }
            else -> null
        }
        Tz.a()
        Tz.b(0)
        Tz.a()
        Tz.a()
        Tz.b(0)
        Tz.a()
        Tz.b(0)
        Tz.b(0)
        Tz.a()
        Tz.a()
        Tz.b(0)
        Tz.b(0)
        Tz.a()
        Tz.b(0)
        Tz.b(0)
        Tz.a()
        return result
    }
}
