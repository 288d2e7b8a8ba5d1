/*
 * Holds ready-made button labels as composable lambdas with a RowScope receiver, matching the
 * content slot of row-based buttons, grouped by the screen they serve. Each lambda is created once
 * in its object and reused on every call, so the label's text, size and colour stay the same
 * wherever it is passed.
 */
package com.ixtebex.solmelix.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.Colors
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.graphics.Color

object SharedComposables {
    object FeedbackActKt {
        /**
         * The 11dp top padding moves SEND down inside its row; only this label and agreeLambda add
         * padding.
         */
        val sendLambda: @Composable RowScope.() -> Unit = {
            Text(
                text = "SEND",
                fontSize = 16.sp,
                color = Color.White,
                modifier = Modifier.padding(top = 11.dp)
            )
        }
        val okLambda: @Composable RowScope.() -> Unit = {
            Text(
                text = "OK",
                fontSize = 16.sp,
                color = Color.White
            )
        }
        /**
         * Cancel alone uses Colors.cancelText instead of white, setting it apart from the
         * confirming labels.
         */
        val cancelLambda: @Composable RowScope.() -> Unit = {
            Text(
                text = "Cancel",
                fontSize = 16.sp,
                color = Colors.cancelText
            )
        }
        val retryLambda: @Composable RowScope.() -> Unit = {
            Text(
                text = "Retry",
                fontSize = 16.sp,
                color = Color.White
            )
        }
    }

    object SpeedFirstActKt {
        val agreeLambda: @Composable RowScope.() -> Unit = {
            Text(
                text = "Agree",
                fontSize = 18.sp,
                color = Color.White,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(top = 5.dp)
            )
        }
    }
}
