/*
 * Helpers that change what the server StandInSupport runs answers: seedWith writes a copy of the
 * seed with one key replaced and points the server at it, restore drops that override, and
 * installTokens reads back the tokens it stored. Both seedWith and restore end in reset, and the
 * change takes effect through that call.
 */
package app.admin.cerappiitk;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.json.JSONArray;
import org.json.JSONObject;
import standin.StandInSupport;

/** Test data for the content screens: the stand-in's seed with one list replaced, and what it was sent. */
final class ContentData {
    private ContentData() {}

    /** Resets the stand-in to the seed with rows under key; restore() goes back to the plain seed. */
    static void seedWith(String key, JSONArray rows) throws Exception {
        // The seed directory comes from the standin.dir property, falling back to stubs/server.
        Path seed = Path.of(System.getProperty("standin.dir", "stubs/server"), "seed.json");
        // put replaces only the list under key, so every other key keeps its seed value.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).put(key, rows);
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // The temp file stays until the JVM exits, so it is still there for resets later in the
        // run.
        file.toFile().deleteOnExit();
        // Points the server at the new file through standin.data; reset follows so the change
        // applies.
        System.setProperty("standin.data", file.toString());
        StandInSupport.reset();
    }

    static void restore() throws Exception {
        System.clearProperty("standin.data");
        StandInSupport.reset();
    }

    /** The install tokens the stand-in has stored, as its JSON answer. */
    static String installTokens() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://portal.example/standin/tokens").openConnection();
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any connection or read failure becomes an AssertionError, so callers need not handle
            // checked exceptions.
            throw new AssertionError(e);
        }
    }
}
