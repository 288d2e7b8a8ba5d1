/*
 * Wraps content in a Material theme whose colors switch between a dark and a light set, while
 * typography and shapes come from the style package either way.
 */
package com.ixtebex.solmelix.ui.theme

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import style.AppPalette
import style.AppShapes
import style.AppTypography

/**
 * The full Colors constructor needs every slot given, and secondaryVariant reuses the secondary
 * color.
 */
val DarkColors = Colors(
    primary = AppPalette.primary,
    primaryVariant = AppPalette.primaryVariant,
    secondary = AppPalette.secondary,
    secondaryVariant = AppPalette.secondary,
    background = Color(0xFF121212),
    surface = Color(0xFF121212),
    error = Color(0xFFCF6679),
    onPrimary = Color.Black,
    onSecondary = Color.Black,
    onBackground = Color.White,
    onSurface = Color.White,
    onError = Color.Black,
    isLight = false
)

/**
 * Slots not listed here take the lightColors Material defaults.
 */
val LightColors = lightColors(
    primary = AppPalette.lightPrimary,
    primaryVariant = AppPalette.primaryVariant,
    secondary = AppPalette.secondary
)

@Composable
fun SpeedVpTheme(
    darkTheme: Boolean = false,
    content: @Composable () -> Unit
) {
    // darkTheme defaults to false, so callers get LightColors unless they pass true.
    MaterialTheme(
        colors = if (darkTheme) DarkColors else LightColors,
        typography = AppTypography.typography,
        shapes = AppShapes.shapes,
        content = content
    )
}
