// Stand-in for Firebase Crashlytics' report JSON transform: holds the shared report encoder.
package transform;

import json.ReportSerializer;

public final class ReportFactory {
    public static final ReportSerializer SERIALIZER = new ReportSerializer();
}
