/*
 * Builds the settings screen in Compose: a column of tappable menu rows, then the launcher logo
 * and a fixed version label, with a rating dialog composed on top. The "Rate us" row flips a
 * shared open flag that InitDialog watches. The dialog shows five stars, and tapping one records
 * the rating, closes the dialog and, for the top two stars, opens the store listing. The other
 * rows start share, feedback or browser intents.
 */
package com.ixtebex.solmelix.ui

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.ixtebex.solmelix.R
import com.ixtebex.solmelix.base.BaseActivityCompose
import com.ixtebex.solmelix.utils_v.FireEvent
import theme.MenuTextColor
import theme.SecondaryTextColor

class SettingActivity: BaseActivityCompose() {

    /**
     * Open flag of the rating dialog, assigned in InitDialog and written by the "Rate us" row, the
     * dialog's dismiss handler and each star.
     */
    private lateinit var state: MutableState<Boolean>
    /**
     * Zero-based index of the last tapped star, or -1 while no star has been chosen.
     */
    private lateinit var rating: MutableState<Int>

    @Composable
    override fun drawContent() {
        // This sits in the composable body, so the event is logged on every composition of
        // drawContent.
        FireEvent.logEvent("Page_Setting_Show")

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Top(title = "Setting")
            // weight(1f, true) gives this column all leftover height, which pushes the logo and
            // version label to the bottom of the screen.
            Column(modifier = Modifier
                .padding(top = 32.dp, bottom = 0.dp)
                .fillMaxWidth()
                .weight(1f, true),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally) {
                MenuItem("Rate us", R.mipmap.icon_s_rate_us) { state.value = true }
                MenuItem("Share us", R.mipmap.icon_s_share_us) {
                    val sendIntent: Intent = Intent().apply {
                        this.action = Intent.ACTION_SEND
                        // The store link is built from the running package name.
                        putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=${this@SettingActivity.packageName}")
                        type = "text/plain"
                    }
                    // The chooser is titled with the activity's title property.
                    val shareIntent = Intent.createChooser(sendIntent, title)
                    // Only the plain send intent is checked; when no app can handle text/plain, a
                    // toast is shown instead.
                    if (sendIntent.resolveActivity(packageManager) != null) {
                        startActivity(shareIntent)
                    } else {
                        Toast.makeText(this@SettingActivity, "Can't Share", Toast.LENGTH_SHORT).show()
                    }
                }
                MenuItem("Feedback", R.mipmap.icon_s_feedback) { startActivity(Intent(this@SettingActivity, FeedbackAct::class.java)) }
                MenuItem("Privacy Policy", R.mipmap.icon_s_privacy_policy) {
                    val intent = Intent().apply {
                        action = Intent.ACTION_VIEW
                        data = Uri.parse("https://app-policy.example/privacy")
                    }
                    // When no app can open the link, the tap does nothing.
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    }
                }
            }
            Image(
                painter = painterResource(id = R.mipmap.ic_launcher),
                contentDescription = "logo",
                modifier = Modifier.fillMaxWidth(0.226f),
                contentScale = ContentScale.Fit
            )
            Text(
                text = "Version:1.0.7",
                modifier = Modifier.padding(top = 20.dp, bottom = 45.dp),
                color = SecondaryTextColor,
                fontSize = 14.sp
            )
        }

        // InitDialog is composed in the same pass as the menu, so both lateinit fields are
        // assigned before any click handler or Star can read them.
        InitDialog()
    }

    @Composable
    private fun MenuItem(text: String, @DrawableRes iconId: Int, click: () -> Unit) {
        // The row is 76% of the parent's width, and the setting_sag image is painted behind the
        // icon and label.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(bottom = 24.dp)
                .fillMaxWidth(0.76f)
                .paint(painterResource(id = R.mipmap.setting_sag))
                .clickable { click() }
        ) {
            Image(
                painter = painterResource(id = iconId),
                contentDescription = text,
                modifier = Modifier.padding(start = 50.dp)
            )
            Text(text = text, color = MenuTextColor, fontSize = 16.sp)
        }
    }

    @Composable
    private fun InitDialog() {
        // remember hands back the same holder on every recomposition, so reassigning the lateinit
        // field keeps the same state object.
        state = remember {
            mutableStateOf(false)
        }
        rating = remember {
            mutableStateOf(-1)
        }
        // The dialog exists in the composition only while the flag is true.
        if (state.value)
            // A back press or an outside tap only closes the dialog and leaves the rating
            // unchanged.
            Dialog(onDismissRequest = {state.value = false}) {
                Box(modifier = Modifier.padding(horizontal = 15.dp).fillMaxWidth(), contentAlignment = Alignment.Center) {
                    Image(painter = painterResource(id = R.mipmap.background_box_sunken), contentDescription = "background", modifier = Modifier.fillMaxWidth(1f), contentScale = ContentScale.Crop)
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                        Image(painter = painterResource(id = R.mipmap.rate_us), contentDescription = "rate us")
                        Text(text = "What do you think of our app?", color = SecondaryTextColor, fontSize = 16.sp)
                        Rating()
                    }
                }
            }
    }

    @Composable
    private fun Rating() {
        Row(
            modifier = Modifier
                .padding(top = 20.dp, bottom = 44.dp)
        ) {
            // Stars get indices 0 to 4.
            repeat(5) { Star(it) }
        }
    }

    @Composable
    private fun Star(i: Int) {
        // Every star builds its own infinite transition, though only the angle of index 4 is
        // applied.
        val infiniteTransition = rememberInfiniteTransition()
        // The angle runs from 0 to 360 over 1400 ms at constant speed, then restarts from 0.
        val angle by infiniteTransition.animateFloat(0f, 360f, infiniteRepeatable(tween(1400, easing = LinearEasing)))
        Image(
            painter = painterResource(id = if (rating.value >= i) R.mipmap.icon_rate_us_fill else R.mipmap.icon_rate_us_empty),
            contentDescription = "star",
            modifier = Modifier
                .padding(horizontal = 3.dp)
                .clickable {
                    // The dialog closes in the same tap. The remembered rating survives, so the
                    // next time the dialog opens, the stars up to this one show as filled.
                    state.value = false
                    rating.value = i
                    // Four or five stars lead to the store listing
                    if (i > 2) {
                        val intent = Intent().apply {
                            action = Intent.ACTION_VIEW
                            data = Uri.parse("https://play.google.com/store/apps/details?id=${this@SettingActivity.packageName}")
                        }
                        // When no app can open the listing, nothing else happens.
                        if (intent.resolveActivity(packageManager) != null) {
                            startActivity(intent)
                        }
                    }
                }
                // Only the last star spins
                .rotate(if (i == 4) angle else 0f))
    }
}
