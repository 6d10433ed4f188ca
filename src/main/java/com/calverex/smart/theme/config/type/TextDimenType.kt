package com.calverex.smart.theme.config.type

/**
 * The sizes that go with each text size.
 */
enum class TextDimenType {
    LINE_HEIGHT, LINE_SPACING,
}
