/*
 * Checks the shared default error classification and how parseErrorCodes reads an items array of
 * code and subcodes entries.
 */
package app.errors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;

public class RequestErrorClassificationTest {
    @Test
    public void defaultsClassifyTransientAndLoginErrors() {
        RequestErrorClassification defaults = RequestErrorClassification.Companion.getInstance();
        assertSame(defaults, RequestErrorClassification.Companion.getInstance());
        assertNull(defaults.getOtherErrors());
        assertEquals(new HashSet<>(Arrays.asList(2, 4, 9, 17, 341)), defaults.getTransientErrors().keySet());
        assertEquals(new HashSet<>(Arrays.asList(102, 190, 412)), defaults.getLoginRecoverableErrors().keySet());
    }

    @Test
    public void parseErrorCodesSkipsZeroCodesAndKeepsSubcodes() throws Exception {
        JSONObject json = new JSONObject("{\"items\":[{\"code\":1,\"subcodes\":[5,0,6]},{\"code\":0,\"subcodes\":[7]},"
                + "{\"code\":3,\"subcodes\":[]},{\"code\":4,\"subcodes\":[0]}]}");
        Map<Integer, Set<Integer>> codes = RequestErrorClassification.Companion.parseErrorCodes(json);
        // Code 0 is dropped, which leaves three keys, and a zero subcode is dropped too, so code 1
        // keeps only 5 and 6.
        assertEquals(3, codes.size());
        assertEquals(new HashSet<>(Arrays.asList(5, 6)), codes.get(1));
        assertTrue(codes.containsKey(3));
        // An empty subcodes array maps to null, while a list holding only 0 maps to an empty set,
        // so callers see two different results.
        assertNull(codes.get(3));
        assertEquals(Collections.emptySet(), codes.get(4));
        // An empty items array gives null rather than an empty map.
        assertNull(RequestErrorClassification.Companion.parseErrorCodes(new JSONObject("{\"items\":[]}")));
    }
}
