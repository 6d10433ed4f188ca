package com.calverex.smart.theme.config.util

import java.util.Locale
import kotlin.math.roundToInt

object ColorUtil {

    /**
     * Gives "#RRGGBB" or "#AARRGGBB" the alpha (0 to 1) as "#AARRGGBB".
     */
    fun withAlpha(color: String, alpha: Float): String =
        String.format(Locale.ROOT, "#%02X%s", (alpha * 255).roundToInt(), color.takeLast(6).uppercase(Locale.ROOT))
}
