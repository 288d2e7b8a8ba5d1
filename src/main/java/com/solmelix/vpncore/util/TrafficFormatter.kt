/*
 * Formats byte counts as readable sizes in units from B up to GB.
 */
package com.solmelix.vpncore.util

import android.content.res.Resources

object TrafficFormatter {

    private val units = arrayOf("B", "KB", "MB", "GB")

    /**
     * Binary units: 1536 bytes give "1.5 KB", or "1.5 KB/s" when speed is set.
     */
    fun format(bytes: Long, speed: Boolean, res: Resources): String {
        var value = bytes.toDouble()
        var unit = 0
        // GB is the top unit, so 2 TB in bytes shows as "2048.0 GB".
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        val suffix = if (speed) "/s" else ""
        // Values below 1024, including negative ones, are shown as whole bytes, so 512 gives "512
        // B". Larger values use the first configured locale's decimal separator.
        if (unit == 0) return "$bytes ${units[0]}$suffix"
        return String.format(res.configuration.locales[0], "%.1f %s%s", value, units[unit], suffix)
    }
}
