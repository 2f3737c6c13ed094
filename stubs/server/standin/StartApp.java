// Stands in for the app's servers: the runner behind `bash stubs/start [Activity] [key=value ...]`,
// which starts one screen of the app against the stand-in server (StandInServer) and shows what a
// person would see. Not a test of the app: surefire's default includes skip it; -Dtest=StartApp runs it.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
  /** How long the screen must stay unchanged to count as settled (-Dstart.quiet). */
  private static final long QUIET_MS = Long.getLong("start.quiet", 1500);

  private final List<String> report = new ArrayList<>();
  private final List<String> toasts = new ArrayList<>();

  @After
  public void tearDown() {
    Glide.tearDown();
  }

  @Test
  public void start() throws Exception {
    String name = System.getProperty("start.activity", "").trim();
    if (name.isEmpty()) name = "Home";
    long waitMs = Long.parseLong(System.getProperty("start.wait", "15000"));
    StandInSupport.ensureStarted();

    // What FCM does at first start: hand the app a push token through its messaging service.
    Robolectric.buildService(app.admin.cerappiitk.FirebaseMessagingService.class).create().get()
        .onNewToken("start-token-" + Long.toHexString(System.nanoTime()));

    Class<? extends Activity> cls = Class.forName("app.admin.cerappiitk." + name).asSubclass(Activity.class);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
    for (String pair : System.getProperty("start.extras", "").split("&")) {
      if (pair.isEmpty()) continue;
      int eq = pair.indexOf('=');
      String key = decode(eq < 0 ? pair : pair.substring(0, eq));
      String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
      intent.putExtra(key, value);
      report.add("extra " + key + "=" + value);
    }
    Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
    long waited = settle(activity, waitMs);
    report.add("screen " + name + " (settled after " + waited + " ms)");

    View decor = activity.getWindow().getDecorView();
    texts(decor, "  ");
    for (String t : toasts) report.add("toast: " + t);
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      report.add("dialog:");
      texts(dialog.getWindow().getDecorView(), "  ");
      report.add("  -> " + png(dialog.getWindow().getDecorView(), "target/start-" + name + "-dialog.png"));
    }
    for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
      report.add("started: " + (next.getComponent() != null ? next.getComponent().getShortClassName() : next.getAction())
          + (next.getData() != null ? " " + next.getData() : "") + (next.getExtras() != null ? " " + next.getExtras() : ""));
    }
    report.add("screenshot -> " + png(decor, "target/start-" + name + ".png"));

    String text = String.join("\n", report) + "\n";
    System.out.print(text);
    Files.write(new File("target/start-" + name + ".txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  /** Idles the main looper until what the screen shows has not changed for a while (at most maxMs). */
  private long settle(Activity activity, long maxMs) throws InterruptedException {
    long t0 = System.currentTimeMillis(), changed = t0;
    String last = null;
    int toastCount = 0;
    while (System.currentTimeMillis() - t0 < maxMs) {
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // the clock moves as on a device
      if (ShadowToast.shownToastCount() > toastCount) {
        toastCount = ShadowToast.shownToastCount();
        toasts.add(ShadowToast.getTextOfLatestToast());
      }
      StringBuilder sig = new StringBuilder().append(toastCount);
      signature(activity.getWindow().getDecorView(), sig);
      Dialog dialog = ShadowDialog.getLatestDialog();
      if (dialog != null && dialog.isShowing()) signature(dialog.getWindow().getDecorView(), sig.append("|dialog"));
      long now = System.currentTimeMillis();
      if (!sig.toString().equals(last)) {
        last = sig.toString();
        changed = now;
      } else if (now - changed >= QUIET_MS && now - t0 >= 2000) {
        break;
      }
      Thread.sleep(50);
    }
    shadowOf(Looper.getMainLooper()).idle();
    return System.currentTimeMillis() - t0;
  }

  private static void signature(View v, StringBuilder sig) {
    if (v.getVisibility() != View.VISIBLE) return;
    sig.append(v.getClass().getSimpleName());
    if (v instanceof TextView) sig.append('"').append(((TextView) v).getText()).append('"');
    if (v instanceof ImageView) sig.append(((ImageView) v).getDrawable() != null ? "+img" : "-img");
    if (v.getBackground() != null) sig.append(v.getBackground().getClass().getSimpleName());
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      sig.append('[');
      for (int i = 0; i < g.getChildCount(); i++) signature(g.getChildAt(i), sig);
      sig.append(']');
    }
  }

  /** Every TextView a person can see, with its id. */
  private void texts(View v, String indent) {
    if (!v.isShown()) return;
    if (v instanceof TextView) {
      CharSequence t = ((TextView) v).getText(), hint = ((TextView) v).getHint();
      if (t.length() == 0 && hint != null && hint.length() > 0) t = "(hint) " + hint;
      if (t.length() > 0 && v.getGlobalVisibleRect(new Rect())) {
        report.add(indent + v.getClass().getSimpleName() + " " + id(v) + ": " + t.toString().replace("\n", " / "));
      }
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), indent);
    }
  }

  private static String id(View v) {
    if (v.getId() == View.NO_ID) return "(no id)";
    try {
      return v.getResources().getResourceEntryName(v.getId());
    } catch (Exception e) {
      return "#" + Integer.toHexString(v.getId());
    }
  }

  private static String png(View view, String path) throws Exception {
    if (view.getWidth() <= 0 || view.getHeight() <= 0) return "not laid out, no picture";
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    File out = new File(path);
    out.getParentFile().mkdirs();
    try (OutputStream os = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
    return out.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")";
  }

  private static String decode(String s) {
    return URLDecoder.decode(s, StandardCharsets.UTF_8);
  }
}
