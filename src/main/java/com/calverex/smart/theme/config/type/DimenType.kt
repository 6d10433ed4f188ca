package com.calverex.smart.theme.config.type

/**
 * The theme's sizes: R corner radii, P paddings and T text sizes.
 */
enum class DimenType {
    R1, R2, P1, P2, P3, T1, T2, T3, T4,
}
