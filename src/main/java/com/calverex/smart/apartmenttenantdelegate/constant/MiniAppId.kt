package com.calverex.smart.apartmenttenantdelegate.constant

import com.ai.ct.Tz

/**
 * The init block runs once, on first access to this object, before any appId read completes.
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

    private const val APP_ID = "YOUR_MINI_APP_ID"
    /**
     * A getter rather than a stored value, so its Tz calls run on every read; the value returned
     * is APP_ID unchanged.
     */
    val appId: String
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
            val id = APP_ID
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
