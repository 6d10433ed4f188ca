package com.calverex.smart.theme.config

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.theme.config.type.ThemeType
import com.calverex.smart.theme.config.util.ColorUtil

/**
 * The theme in theme.json beside this class: light and night colours, the N levels' alphas,
 * and portrait and landscape sizes. Answers for the mode and orientation last set.
 */
object ThemeConfig {

    private val theme: JSONObject = ThemeConfig::class.java.getResourceAsStream("theme.json")!!
        .use { JSON.parseObject(it.readBytes().decodeToString()) }
    private var light = true
    private var land = false

    fun setLightMode(lightMode: Boolean) {
        light = lightMode
    }

    fun setLandscape(landscape: Boolean) {
        land = landscape
    }

    fun getColor(type: ThemeType): String =
        theme.getJSONObject("colors").getJSONObject(if (light) "light" else "night").getString(type.name)

    /**
     * Text and icons on the colour of type at the N level: black on a bright colour, white on a
     * dark one, at the level's alpha.
     */
    fun getLevelColor(level: ThemeType, type: ThemeType): String {
        val rgb = getColor(type).takeLast(6).toInt(16)
        val luma = 0.299 * (rgb shr 16 and 0xFF) + 0.587 * (rgb shr 8 and 0xFF) + 0.114 * (rgb and 0xFF)
        return ColorUtil.withAlpha(
            if (luma > 128) "#000000" else "#FFFFFF",
            theme.getJSONObject("levels").getFloatValue(level.name),
        )
    }

    fun getDimen(key: String): String =
        theme.getJSONObject("dimens").getJSONObject(if (land) "landscape" else "portrait").getString(key)
}
