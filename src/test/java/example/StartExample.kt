/*
 * Walks the app from its splash screen to its home screen in one JVM test, against the backend. It
 * steps the paused main looper in 100 ms slices and builds each newly started activity itself from
 * the recorded intent. On SpeedFirstAct it taps the first button. It stops at the activity named
 * MainActivity, after printing that screen's server name and status.
 */
package example

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.startup.InitializationProvider
import backend.Backend
import com.ixtebex.solmelix.R
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.ixtebex.solmelix.ui.SpeedFirstAct
import com.ixtebex.solmelix.ui.SpeedSplashActivity
import testing.Compose
import com.solmelix.vpncore.VpnProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the app as Android would, with Robolectric as its host, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() {
        // This is set ahead of the providers and the splash activity. Anything that reads this
        // property while they are created therefore already gets the backend's address.
        System.setProperty("speed.server", Backend.start())
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.ixtebex.solmelix.androidx-startup")
        Robolectric.setupContentProvider(VpnProvider::class.java, "com.ixtebex.solmelix.vpnprovider")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var activity: Activity = Robolectric.buildActivity(SpeedSplashActivity::class.java).setup().get()
        println("screen: ${activity.javaClass.simpleName}")
        // This runs at most 60 s of looper time, in 100 ms steps. The short real sleep gives
        // threads outside the looper, such as the backend's, time to run.
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
            // Robolectric records started activities without launching them. This takes the oldest
            // recorded intent off the queue, so each activity is built once.
            val next: Intent? = app.nextStartedActivity
            if (next?.component != null) {
                val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
                activity = Robolectric.buildActivity(cls, next).setup().get()
                println("screen: ${cls.simpleName}")
            }
            if (activity is SpeedFirstAct && !activity.isFinishing) {
                Compose.click(activity) { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }
            }
            if (activity.javaClass.simpleName == "MainActivity") {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
                println("home: server ${activity.findViewById<TextView>(R.id.serverName).text}, " +
                        "status ${activity.findViewById<TextView>(R.id.status).text}")
                return
            }
        }
    }
}
