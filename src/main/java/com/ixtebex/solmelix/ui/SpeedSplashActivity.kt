/*
 * Shows a splash screen with a progress bar that advances in 100 timed steps, then either opens
 * the main screen directly or shows the "start" ad. On a first launch it hands off to
 * SpeedFirstAct instead; otherwise it registers a ResponseObserver, which may later shrink
 * delayLong so the remaining steps run faster. onViewReady clears the First_Main flag, opens
 * MainActivity at most once per process through mainLaunched, and finishes the activity.
 */
package com.ixtebex.solmelix.ui

import android.annotation.SuppressLint
import android.content.Intent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixtebex.data.SpeedSpUtils
import com.ixtebex.myads.SpeedAds
import com.ixtebex.solmelix.R
import com.ixtebex.solmelix.base.BaseActivityCompose
import com.ixtebex.solmelix.utils_v.ResponseBManger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import theme.LoadingTextColor
import theme.ProgressEndColor
import theme.ProgressStartColor
import theme.ProgressTrackColor
import theme.SplashTitleColor

@SuppressLint("CustomSplashScreen")
class SpeedSplashActivity : BaseActivityCompose() {

    /**
     * Holds the per-step delay in tens of milliseconds; ResponseObserver writes it and retries
     * while it is still uninitialized.
     */
    lateinit var delayLong: MutableState<Int>

    @SuppressLint("CoroutineCreationDuringComposition")
    @Composable
    override fun drawContent() {
        // Uses the remote page load time, defaulting to 10 and raised to at least 2; 10 gives 100
        // ms per step, about 10 seconds for the whole bar.
        delayLong = remember {
            val startPageLoadTime = ResponseBManger.newResponse?.sTARTPAGELOADTIME ?: 10
            mutableStateOf(if (startPageLoadTime < 2) 2 else startPageLoadTime)
        }
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.ic_launcher),
                    contentDescription = "logo",
                    modifier = Modifier.fillMaxWidth(.53f)
                )

                Text(
                    text = "Speedy VPN", modifier = Modifier
                        .padding(top = 40.dp), color = SplashTitleColor, fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            var progressValue by remember { mutableStateOf(0f) }
            LaunchedEffect(key1 = rememberScaffoldState()) {
                for (byteData in 1..100) {
                    // The delay is read again on every step, so a value shortened by
                    // ResponseObserver applies from the next step; a value of 2 divided by 5
                    // becomes 0 and the rest of the bar fills without waiting.
                    delay(delayLong.value * 10L)
                    progressValue = byteData.toFloat()
                    if (byteData == 100) {
                        // Only a first main launch with the first-start ad switched off skips the
                        // ad; a missing response makes the second test false, so the ad path is
                        // taken.
                        if (SpeedSpUtils.sp.getBoolean("First_Main", true) &&
                            ResponseBManger.newResponse?.fIRSTSTARTAD == false
                        ) {
                            onViewReady()
                        } else SpeedAds.showAdWithListener("start", this@SpeedSplashActivity, this@SpeedSplashActivity)
                    }
                }
            }
            Text(
                text = "Loading...", modifier = Modifier
                    .padding(bottom = 10.dp), color = LoadingTextColor, fontSize = 12.sp
            )
            Progressbar(value = progressValue)
        }
    }

    override fun onContentAttached() {
        // A missing preference counts as a first launch, which goes to SpeedFirstAct and closes
        // the splash without observing the response.
        if (SpeedSpUtils.sp.getBoolean("firstLaunch", true)) {
            startActivity(Intent(this, SpeedFirstAct::class.java)).also { finish() }
        } else {
            val requestFlag = Ref.BooleanRef()
            ResponseBManger.responseLoaded.observe(this, ResponseObserver(requestFlag, this))
        }
    }

    override fun onViewReady() {
        SpeedSpUtils.spSave("First_Main", false)
        // The companion flag survives the activity, so a later splash in the same process finishes
        // without starting MainActivity again.
        if (mainLaunched) {
            startActivity(Intent(this@SpeedSplashActivity, MainActivity::class.java))
            mainLaunched = false
        }
        finish()
    }

    /**
     * Back presses are ignored so the splash cannot be dismissed before it decides where to go.
     */
    override fun onBackPressed() {}

    @Composable
    fun Progressbar(modifier: Modifier = Modifier, value: Float) {
        Canvas(
            modifier = modifier
                .padding(bottom = 60.dp)
                .fillMaxWidth(.7f)
                .height(8.dp)
        ) {
            // The stroke is as thick as the canvas is tall, and the round caps extend past both
            // ends of the track line drawn at the top edge.
            val strokeWidth = size.height
            drawLine(
                color = ProgressTrackColor,
                start = Offset(0.0f, 0.0f),
                end = Offset(size.width, 0.0f),
                strokeWidth = strokeWidth,
                cap = StrokeCap.Round
            )
            // Maps progress 0 to 100 onto the canvas width, e.g. 50 on a 300 px canvas draws the
            // path to x = 150.
            val currentProgress = value / 100 * size.width
            val progressPath = Path().apply { lineTo(currentProgress, 0.0f) }
            drawPath(
                path = progressPath,
                brush = Brush.linearGradient(
                    colors = listOf(ProgressStartColor, ProgressEndColor),
                    start = Offset(0.0f, 0.0f),
                    end = Offset(Float.POSITIVE_INFINITY, 0.0f)
                ),
                style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
            )

        }
    }


    companion object {
        /**
         * Cleared after the first MainActivity start so that later onViewReady calls only finish.
         */
        var mainLaunched = true
    }
}
