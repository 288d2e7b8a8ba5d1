/*
 * Shows a privacy-policy screen whose only exits are the close icon and the agree button, because
 * back presses are ignored. Composing the screen logs a show event, and the policy text opens an
 * external link when the underlined span is tapped. The close icon just finishes the activity,
 * leaving the stored first-launch flag untouched. The agree button logs agreement, stores the flag
 * as false, starts SpeedSplashActivity and finishes.
 */
package com.ixtebex.solmelix.ui

import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixtebex.data.SpeedSpUtils
import com.ixtebex.solmelix.R
import com.ixtebex.solmelix.base.BaseActivityCompose
import com.ixtebex.solmelix.utils_v.FireEvent

import theme.colorGradient

class SpeedFirstAct : BaseActivityCompose() {
    /**
     * The empty override replaces the default behaviour of finishing the activity, so Back does
     * nothing here.
     */
    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    @Composable
    override fun drawContent() {
        // Because this sits in the composable body, it runs on every composition or recomposition
        // of drawContent, not just once per launch.
        FireEvent.logEvent("Privacy_Show")
        Column(
            modifier = Modifier
                .fillMaxSize(),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(1f)
            ) {
                // The 49dp start padding equals the icon's 44dp size plus its 5dp end padding, so
                // the weighted title is centred across the full row width.
                Text(
                    text = "Privacy Policy",
                    modifier = Modifier
                        .padding(start = 49.dp)
                        .weight(1f),
                    color = colorGradient,
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center,
                )
                val id: Int = R.mipmap.icon_menu_closure
                val painter = painterResource(id)
                Image(
                    painter = painter,
                    contentDescription = "Close Page",
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .size(44.dp)
                        .clickable {
                            // Finishing here skips the spSave call made by the agree button.
                            finish()
                        }
                )
            }

            // weight(1f) gives the text all column height left after the header row and the 35dp
            // button.
            ClickableText(
                buildAnnotatedString {
                    append("Please read this Policy and the Terms and Conditions carefully. By choosing to use Original Acceleration or the Services, " +
                        "you acknowledge and agree that your personal information may be used pursuant to this Policy. If you do not feel " +
                        "comfortable with any part of this Privacy Policy, you must not use or access our Services.\n" +
                        "\n" +
                        "Examples of information we collect when you use this app：\n" +
                        "\n" +
                        "Device-specific information like OS version,hardware model and IP address to optimize our network connection to you " +
                        "and ensure quality of service.\n" +
                        "\n" +
                        "Aggregated, anonymized activity data, to perform analytics on our service, share insights about usage, and to ensure " +
                        "you can reliably access certain websites or apps.\n" +
                        "\n" +
                        "Collect crash information for bug analysis.\n" +
                        "\n" +
                        "For more details, please visit our ")

                    // Only the underline marks the link. The click handler below does not read
                    // annotations and checks raw character offsets instead.
                    withStyle(
                        style = SpanStyle(
                            textDecoration = TextDecoration.Underline
                        )) {
                        append("<Privacy Policy>")
                    }
                },
                modifier = Modifier
                    .padding(20.dp)
                    .fillMaxWidth(1f)
                    .weight(1f),
                style = TextStyle(
                    color = Color(0xFF31353A),
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                ),
                onClick = {offset ->
                    if(offset in 782 until 799) {
                        // The handler runs only for offsets 782 through 798. That hard-coded range
                        // has to be kept in step with the length of the text appended before and
                        // inside the underlined span.
                        val intent = Intent()
                        intent.action = "android.intent.action.VIEW"
                        Uri.parse("https://app.example/privacy").let {url ->
                            intent.data = url
                            // Without an activity that can handle the view intent, startActivity
                            // would throw ActivityNotFoundException, so the link is silently
                            // ignored in that case.
                            if (intent.resolveActivity(packageManager) != null) startActivity(intent)
                        }
                    }
                }
            )

            // Transparent colours, null elevation and empty content mean the button's visible look
            // comes only from the button_send image painted behind it. On click, the flag is saved
            // before the splash screen starts, and finish() removes this screen from the back
            // stack.
            Button(
                modifier = Modifier
                    .paint(painterResource(R.mipmap.button_send))
                    .fillMaxWidth()
                    .height(35.dp),
                onClick = {
                    //点击按钮跳转页面
                    FireEvent.logEvent("Privacy_Agree")
                    SpeedSpUtils.spSave("firstLaunch", false)
                    startActivity(Intent(this@SpeedFirstAct, SpeedSplashActivity::class.java))
                    finish()
                },
                elevation = null,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color.Transparent,
                    contentColor = Color.Transparent,
                    disabledContentColor = Color.Transparent,
                    disabledBackgroundColor = Color.Transparent,
                )
            ) { }
        }
    }
}
