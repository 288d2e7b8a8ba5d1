// Stand-in for Firebase Crashlytics' JSON report encoder (firebase-encoders), done with Gson.
package json;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Writer;

public final class ReportSerializer {
    private final Gson gson = new Gson();

    public void encode(Object value, Writer writer) throws IOException {
        writer.write(gson.toJson(value));
    }
}
