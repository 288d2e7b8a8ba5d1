/*
 * Read-only access to the profile currently held in ProfileHolder; it is null when none is set.
 */
package profiles

import com.solmelix.openvpn.core.VpnProfile
import selection.ProfileHolder

object ProfileStore {
    val current: VpnProfile?
        get() = ProfileHolder.currentProfile
}
