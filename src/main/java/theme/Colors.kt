/*
 * Fixed Compose colors for the screens, kept both in Colors and as top-level values; several names
 * share one value, so changing one of them leaves the others as they are.
 */
package theme

import androidx.compose.ui.graphics.Color

object Colors {
    val background = Color(0xFFF5F8FC)
    val titleText = Color(0xFF31353A)
    val cancelText = Color(0xFF6B7480)
    val primary = Color(0xFF31353A)
    val selectedButton = Color(0xFF1C94FF)
    val unselectedButton = Color(0xFFE3EDFB)
    val unselectedText = Color(0xFF6B7480)
    val dialogText = Color(0xFF31353A)
}

val LoadingTextColor = Color(0xFF6B7480)
val ProgressStartColor = Color(0xFF1C94FF)
val ProgressEndColor = Color(0xFF5CC8FF)
val ProgressTrackColor = Color(0xFFDDE3EA)
val SplashTitleColor = Color(0xFF31353A)
val colorGradient = Color(0xFF31353A)
val MenuTextColor = Color(0xFF31353A)
val SecondaryTextColor = Color(0xFF6B7480)
