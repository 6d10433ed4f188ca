package com.calverex.smart.plugin.theme

import java.util.logging.Logger

/**
 * The theme plugin, which writes a theme's resources. Its writers report their progress to the
 * companion's tracker.
 */
class ThemePlugin {

    companion object {
        private val tracker = Tracker()

        fun getTracker(): Tracker = tracker
    }

    /**
     * Writes the plugin's progress lines to the JDK's log.
     */
    class Tracker {
        private val logger = Logger.getLogger(ThemePlugin::class.java.name)

        fun info(tag: String, msg: String) {
            logger.info("$tag: $msg")
        }

        fun success(tag: String, msg: String) {
            logger.info("$tag: $msg")
        }
    }
}
