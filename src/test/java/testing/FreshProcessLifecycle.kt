/*
 * Runs before each test's application is set up. By reflection, it clears AppInitializer's
 * singleton and puts ProcessLifecycleOwner's registry, counters and sent flags back to their
 * never-started values.
 */
package testing

import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Gives each test a fresh process for androidx's process-wide singletons: one sandbox serves many tests, and an
 * owner left started by one test would hand ON_START to the next test's Application while it is being created.
 */
class FreshProcessLifecycle : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        // With the static instance null, the next AppInitializer lookup builds a new one.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val owner = ProcessLifecycleOwner.get()
        fun reset(name: String, value: Any) =
            owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        reset("registry", LifecycleRegistry(owner))
        reset("startedCounter", 0)
        reset("resumedCounter", 0)
        reset("pauseSent", true)
        reset("stopSent", true)
    }
}
