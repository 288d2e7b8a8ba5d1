/*
 * Keeps a rolling history of transmit and receive byte counts at three resolutions: every sample,
 * one per minute, and one per hour. addSample stamps a reading with the current time and returns
 * it paired with the previous newest sample. It then appends the reading and passes it to
 * recordSample, which copies it into the minute list when a minute boundary is crossed. That step
 * cascades into the hour list in the same way, and each crossing prunes old entries from the finer
 * list. The whole state round-trips through a Parcel.
 */
package com.solmelix.openvpn.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

public final class TrafficStats implements Parcelable {
    public LinkedList<TrafficSample> samples;
    public LinkedList<TrafficSample> minuteSamples;
    public LinkedList<TrafficSample> hourSamples;
    /**
     * Null until the first addSample, which sets both last samples together.
     */
    public TrafficSample lastMinuteSample;
    public TrafficSample lastHourSample;
    public static final Parcelable.Creator<TrafficStats> CREATOR = new Parcelable.Creator<TrafficStats>() {
        @Override
        public final TrafficStats createFromParcel(Parcel parcel) {
            return new TrafficStats(parcel);
        }

        @Override
        public final TrafficStats[] newArray(int i) {
            return new TrafficStats[i];
        }
    };

    public static final class SamplePair {
        public final TrafficSample latest;
        public final TrafficSample reference;

        public SamplePair(TrafficSample trafficSample, TrafficSample trafficSample2) {
            this.latest = trafficSample;
            this.reference = trafficSample2;
        }
    }

    public static final class TrafficSample implements Parcelable {
        public final long rxBytes;
        public final long timestamp;
        public final long txBytes;
        public static final Parcelable.Creator<TrafficSample> CREATOR = new Parcelable.Creator<TrafficSample>() {
            @Override
            public final TrafficSample createFromParcel(Parcel parcel) {
                return new TrafficSample(parcel);
            }

            @Override
            public final TrafficSample[] newArray(int i) {
                return new TrafficSample[i];
            }
        };

        public TrafficSample(long j, long j2, long j3) {
            this.txBytes = j;
            this.rxBytes = j2;
            this.timestamp = j3;
        }

        public TrafficSample(Parcel parcel) {
            // The fields are read in the order writeToParcel writes them (timestamp, tx, rx),
            // which is not the constructor's argument order.
            this.timestamp = parcel.readLong();
            this.txBytes = parcel.readLong();
            this.rxBytes = parcel.readLong();
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            parcel.writeLong(this.timestamp);
            parcel.writeLong(this.txBytes);
            parcel.writeLong(this.rxBytes);
        }
    }

    public TrafficStats() {
        this.samples = new LinkedList<>();
        this.minuteSamples = new LinkedList<>();
        this.hourSamples = new LinkedList<>();
    }

    public TrafficStats(Parcel parcel) {
        this.samples = new LinkedList<>();
        this.minuteSamples = new LinkedList<>();
        this.hourSamples = new LinkedList<>();
        // The read order must match writeToParcel exactly: the three lists, then the minute and
        // hour markers.
        parcel.readList(this.samples, TrafficStats.class.getClassLoader());
        parcel.readList(this.minuteSamples, TrafficStats.class.getClassLoader());
        parcel.readList(this.hourSamples, TrafficStats.class.getClassLoader());
        this.lastMinuteSample = (TrafficSample) parcel.readParcelable(TrafficStats.class.getClassLoader());
        this.lastHourSample = (TrafficSample) parcel.readParcelable(TrafficStats.class.getClassLoader());
    }

    public final SamplePair addSample(long j, long j2) {
        TrafficSample trafficSample = new TrafficSample(j, j2, System.currentTimeMillis());
        // The pair is built before the append. Its first field holds the previous newest sample,
        // or a zero sample at the current time if there is none, and its second field holds the
        // new sample.
        SamplePair samplePair = getSamplePair(trafficSample);
        this.samples.add(trafficSample);
        if (this.lastMinuteSample == null) {
            // The zero-timestamp markers make the first sample cross both a minute and an hour
            // boundary, so it enters both coarser lists.
            this.lastMinuteSample = new TrafficSample(0L, 0L, 0L);
            this.lastHourSample = new TrafficSample(0L, 0L, 0L);
        }
        recordSample(trafficSample, true);
        return samplePair;
    }

    public final SamplePair getSamplePair(TrafficSample trafficSample) {
        TrafficSample trafficSample2;
        int size = this.samples.size();
        TrafficSample trafficSample3;
        if (size == 0) {
            trafficSample3 = new TrafficSample(0L, 0L, System.currentTimeMillis());
        } else {
            trafficSample3 = this.samples.getLast();
        }
        if (trafficSample == null) {
            // With no argument and fewer than two samples, both fields hold the same newest or
            // zero sample.
            if (size < 2) {
                trafficSample2 = trafficSample3;
            } else {
                // skip the newest sample and take the one before it
                Iterator<TrafficSample> descendingIterator = this.samples.descendingIterator();
                descendingIterator.next();
                trafficSample2 = descendingIterator.next();
            }
        } else {
            trafficSample2 = trafficSample;
        }
        return new SamplePair(trafficSample3, trafficSample2);
    }

    public final void recordSample(TrafficSample trafficSample, boolean z) {
        LinkedList linkedList;
        TrafficSample trafficSample2;
        LinkedList linkedList2;
        HashSet hashSet = new HashSet();
        if (z) {
            linkedList = this.samples;
            linkedList2 = this.minuteSamples;
            trafficSample2 = this.lastMinuteSample;
        } else {
            linkedList = this.minuteSamples;
            linkedList2 = this.hourSamples;
            trafficSample2 = this.lastHourSample;
        }
        long j = 60000;
        if (!z) {
            j = 3600000;
        }
        long j2 = trafficSample.timestamp;
        // Boundaries come from integer division. Example: with a last minute stamp of 120000, a
        // stamp of 179999 is skipped and a stamp of 180000 is recorded.
        if (j2 / j > trafficSample2.timestamp / j) {
            linkedList2.add(trafficSample);
            if (z) {
                this.lastMinuteSample = trafficSample;
                // The hour level is checked only when a minute boundary is crossed.
                recordSample(trafficSample, false);
            } else {
                this.lastHourSample = trafficSample;
            }
            // drop samples that are five or more intervals old
            Iterator it = linkedList.iterator();
            while (it.hasNext()) {
                TrafficSample trafficSample3 = (TrafficSample) it.next();
                // Example: a new stamp of 600000 drops an entry at 300000 (300000/60000 = 5) but
                // keeps one at 300001 (299999/60000 = 4).
                if ((j2 - trafficSample3.timestamp) / j >= 5) {
                    hashSet.add(trafficSample3);
                }
            }
            // TrafficSample does not override equals, so entries are removed by identity.
            linkedList.removeAll(hashSet);
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(this.samples);
        parcel.writeList(this.minuteSamples);
        parcel.writeList(this.hourSamples);
        parcel.writeParcelable(this.lastMinuteSample, 0);
        parcel.writeParcelable(this.lastHourSample, 0);
    }
}
