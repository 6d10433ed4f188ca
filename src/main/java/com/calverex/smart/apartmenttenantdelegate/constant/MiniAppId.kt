package com.calverex.smart.apartmenttenantdelegate.constant

import com.ai.ct.Tz

/**
 * The init block runs once, on first access to this object, before any getAppId read completes.
 */
object MiniAppId {

    init {
        Tz.a()
        Tz.b(0)
        Tz.b(0)
        Tz.a()
        Tz.b(0)
        Tz.a()
        Tz.b(0)
    }

    private const val appId = "YOUR_MINI_APP_ID"
    /**
     * A getter rather than a stored value, so its Tz calls run on every read; the value returned
     * is appId unchanged.
     */
    val getAppId: String
        get() {
            Tz.b(0)
            Tz.a()
            Tz.a()
            Tz.b(0)
            Tz.b(0)
            Tz.a()
            Tz.a()
            Tz.b(0)
            Tz.a()
            Tz.b(0)
            Tz.a()
            Tz.b(0)
            Tz.a()
            Tz.a()
            Tz.b(0)
            Tz.b(0)
            Tz.a()
            val id = appId
            Tz.a()
            Tz.a()
            Tz.b(0)
            Tz.b(0)
            Tz.b(0)
            Tz.a()
            Tz.a()
            Tz.b(0)
            Tz.b(0)
            Tz.a()
            return id
        }
}
