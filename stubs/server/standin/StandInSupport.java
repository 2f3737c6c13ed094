// Stands in for the app's servers: what a test or a run needs to use the stand-in server
// (StandInServer) from inside the Robolectric JVM.
package standin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpsServer;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

public final class StandInSupport {
  private static HttpsServer server;

  private StandInSupport() {}

  /** Starts the in-JVM stand-in on 443 of the address the hosts file gives unless one (e.g. its own process) already listens. */
  public static synchronized void ensureStarted() throws Exception {
    if (server != null || isListening()) return;
    long t0 = System.nanoTime();
    // Conscrypt, not SunJSSE: once Robolectric has made Conscrypt provider #1, SunJSSE's first
    // server-side handshake fails.
    server = StandInServer.start(Path.of(System.getProperty("standin.dir", "stubs/server"), "server.p12"), "changeit", 443,
        org.conscrypt.Conscrypt.newProvider());
    System.out.printf("[stand-in] started in this JVM in %d ms%n", (System.nanoTime() - t0) / 1_000_000);
  }

  public static synchronized void stop() {
    if (server != null) {
      server.stop(0);
      server = null;
    }
  }

  public static boolean isListening() {
    try (Socket s = new Socket()) {
      s.connect(new InetSocketAddress(StandInServer.address(), 443), 200);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /** Back to the seed: every user, topic, message, upload and profile record as the data file has them. */
  public static void reset() throws Exception {
    if (server != null) StandInServer.reset();
    else admin("reset", "x", "");
  }

  /** Marks the account with this email verified, as the mail link would. */
  public static boolean verify(String email) throws Exception {
    return server != null ? StandInServer.verify(email) : admin("verify", "username", email);
  }

  /** Approves a pending topic, as a moderator would. */
  public static boolean approve(String topicId) throws Exception {
    return server != null ? StandInServer.approve(topicId) : admin("approve", "topic_id", topicId);
  }

  /** From now until reset, the app's calls on this path (e.g. "/api/user_rate") answer without their status key. */
  public static boolean breakCall(String path) throws Exception {
    return server != null ? StandInServer.breakCall(path) : admin("break", "path", path);
  }

  /** The same through HTTPS, for a stand-in started elsewhere (another class loader or process). */
  private static boolean admin(String call, String key, String value) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("https://portal.example/standin/" + call).openConnection();
    c.setDoOutput(true);
    c.setRequestMethod("POST");
    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
    try (OutputStream out = c.getOutputStream()) {
      out.write((key + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
    }
    String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    return body.contains("\"true\"");
  }

  /** Runs the paused main looper until cond holds; fails after timeoutMs of real time. */
  public static long awaitOnMain(BooleanSupplier cond, long timeoutMs) throws InterruptedException {
    long t0 = System.nanoTime();
    long deadline = t0 + timeoutMs * 1_000_000L;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (cond.getAsBoolean()) return (System.nanoTime() - t0) / 1_000_000;
      if (System.nanoTime() > deadline) fail("no server answer within " + timeoutMs + " ms");
      Thread.sleep(5);
    }
  }
}
