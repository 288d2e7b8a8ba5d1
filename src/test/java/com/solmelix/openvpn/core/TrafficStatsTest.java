/*
 * Checks that VpnStatus byte counts reach listeners as totals plus differences, and that
 * TrafficStats records minute and hour samples and prunes old raw samples.
 */
package com.solmelix.openvpn.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class TrafficStatsTest {
    @Test
    public void engineByteCountsReachListenersAsDifferences() {
        long[] seen = new long[4];
        // The listener keeps only the totals and differences from the last call.
        VpnStatus.ByteCountListener listener = (in, out, diffIn, diffOut) -> {
            seen[0] = in;
            seen[1] = out;
            seen[2] = diffIn;
            seen[3] = diffOut;
        };
        VpnStatus.updateStateString("CONNECTING", "", ConnectionStatus.LEVEL_START);
        VpnStatus.addByteCountListener(listener);
        try {
            VpnStatus.updateByteCount(100, 40);
            VpnStatus.updateByteCount(350, 90);
        } finally {
            // Removing the listener in finally keeps the static VpnStatus listener list from
            // carrying it into other tests, even if an update throws.
            VpnStatus.removeByteCountListener(listener);
        }
        // The second call gives totals 350 and 90, and differences 350 - 100 = 250 and 90 - 40 =
        // 50.
        assertArrayEquals(new long[]{350, 90, 250, 50}, seen);
    }

    @Test
    public void newMinutesAndHoursAreRecordedAndOldSamplesPruned() {
        TrafficStats stats = new TrafficStats();
        // Both last samples start at zero, so old, at 3,600,000, opens a new hour and a new
        // minute. later, 300,000 after it, adds only a minute, giving two minute samples and one
        // hour sample.
        stats.lastMinuteSample = new TrafficStats.TrafficSample(0, 0, 0);
        stats.lastHourSample = new TrafficStats.TrafficSample(0, 0, 0);
        TrafficStats.TrafficSample old = new TrafficStats.TrafficSample(1, 1, 3_600_000);
        stats.samples.add(old);
        stats.recordSample(old, true);
        TrafficStats.TrafficSample later = new TrafficStats.TrafficSample(2, 2, 3_600_000 + 300_000);
        stats.samples.add(later);
        stats.recordSample(later, true);
        assertEquals(2, stats.minuteSamples.size());
        assertEquals(1, stats.hourSamples.size());
        // Recording later prunes old from the raw samples, leaving later as the only entry.
        assertEquals(1, stats.samples.size());
        assertSame(later, stats.samples.getFirst());
        assertSame(later, stats.lastMinuteSample);
    }
}
