/*
 * Stores crash events as files in per-session directories, and lists session ids and pending
 * report files. persistEvent serializes an event, writes it under a name built from a per-instance
 * counter, then trims that session's event files to a limit read from settings. Pending files put
 * priority and native reports, sorted together by name descending, ahead of the regular reports
 * sorted the same way. Text goes in and out as UTF-8 through the static helpers.
 */
package crash.report;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import json.ReportSerializer;

import model.CrashReportData;

import settings.SettingsProvider;

import sorting.SessionComparator;

import transform.ReportFactory;

public final class CrashEventRecorder {
    public static final int MAX_FILES = 15;
    public static final ReportFactory serializer = new ReportFactory();
    public static final FileNameComparator COMPARATOR = FileNameComparator.INSTANCE;
    public static final SessionFileFilter FILTER = SessionFileFilter.INSTANCE;
    public final FileStore fileStore;
    public final AtomicInteger eventCounter = new AtomicInteger(0);

    public final SettingsProvider settings;
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public CrashEventRecorder(FileStore fileStore, SettingsProvider settingsProvider) {
        this.fileStore = fileStore;
        this.settings = settingsProvider;
    }

    public final SortedSet<String> listSessionIds() {
        // TreeSet sorts the entry names and descendingSet reverses them, so "b" comes before "a".
        return new TreeSet<>(FileStore.toList(fileStore.sessionsDir.list())).descendingSet();
    }

    public static String readFile(File file) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            // Copies in 8 KB chunks until read returns -1, then decodes all bytes at once so a
            // multi-byte character split across chunks stays intact.
            while ((read = fileInputStream.read(buffer)) > 0) {
                byteArrayOutputStream.write(buffer, 0, read);
            }
            return new String(byteArrayOutputStream.toByteArray(), UTF_8);
        }
    }

    public static void writeFile(File file, String str) throws IOException {
        // FileOutputStream truncates an existing file, so this replaces its contents rather than
        // appending.
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), UTF_8)) {
            outputStreamWriter.write(str);
        }
    }

    public final void deleteFiles(List<File> list) {
        for (File file : list) {
            file.delete();
        }
    }
    public final List<File> listPendingFiles() {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(this.fileStore.getPriorityReports());
        arrayList.addAll(this.fileStore.getNativeReports());
        FileNameComparator comparator = COMPARATOR;
        // Priority and native reports are sorted as one group before regular reports are appended,
        // so each of them precedes any regular report.
        Collections.sort(arrayList, comparator);
        List reports = this.fileStore.getReports();
        Collections.sort(reports, comparator);
        arrayList.addAll(reports);
        return arrayList;
    }

    public final void persistEvent(CrashReportData.Session.Event eventEntry, String sessionId, boolean includeDepth) {
        int maxCustomExceptionEvents = ((com.google.firebase.crashlytics.internal.settings.a_2) this.settings).b().a.a;
        Objects.requireNonNull(serializer);
        ReportSerializer reportSerializer = ReportFactory.SERIALIZER;
        Objects.requireNonNull(reportSerializer);
        StringWriter stringWriter = new StringWriter();
        try {
            // An IOException is swallowed here, and whatever text was produced is still written
            // below.
            reportSerializer.encode(eventEntry, stringWriter);
        } catch (IOException unused) {
        }
        String stringWriter2 = stringWriter.toString();
        int andIncrement = this.eventCounter.getAndIncrement();
        Locale locale = Locale.US;
        // Counter 42 gives "event0000000042", or "event0000000042_" when includeDepth is set;
        // ten-digit zero padding keeps string order equal to numeric order. The counter restarts
        // at 0 for each new recorder.
        String str = "event" + String.format(locale, "%010d", andIncrement) + (includeDepth ? "_" : "");
        try {
            writeFile(this.fileStore.getSessionFile(sessionId, str), stringWriter2);
        } catch (IOException unused) {
        }
        FileStore fileStore = this.fileStore;
        EventFileFilter eventFilter = EventFileFilter.INSTANCE;
        // Only files accepted by EventFileFilter count toward the limit, and SessionComparator
        // decides which come first; with 10 files and a limit of 8, the first 2 are deleted.
        List eventFiles = FileStore.toList(fileStore.getSessionDir(sessionId).listFiles(eventFilter));
        Collections.sort(eventFiles, SessionComparator.INSTANCE);
        // Delete from the front of the sorted list until no more than the allowed number remain.
        int size = eventFiles.size();
        for (Object obj : eventFiles) {
            if (size <= maxCustomExceptionEvents) {
                break;
            }
            FileStore.delete((File) obj);
            size--;
        }
    }
}
