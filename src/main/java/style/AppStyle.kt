/*
 * Shared Compose styling: four fixed palette colors, plus default Material Shapes and Typography
 * instances, each created once.
 */
package style

import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Color

object AppPalette {
    val primary = Color(0xFF7CBFFF)
    val primaryVariant = Color(0xFF0A6FCC)
    val secondary = Color(0xFF5CC8FF)
    val lightPrimary = Color(0xFF1C94FF)
}

object AppShapes {
    val shapes = Shapes()
}

object AppTypography {
    val typography = Typography()
}
