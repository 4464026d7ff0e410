package com.synetec;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.stub.ErpServer;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Small helper for the screen tests: the ERP stand-in (one per test class loader, reused between test classes so the
 * JVM proxy settings stay valid), fixtures, idling the main looper while answers come back, and what the screen shows.
 *
 * <pre>
 * &#64;BeforeClass public static void up() throws IOException { TestKit.startServer(); }
 * &#64;AfterClass public static void down() { TestKit.stopServer(); }
 * &#64;Test public void shows() throws IOException {
 *     TestKit.fixture("GetX", "{\"State\":1,...}");
 *     XActivity a = Robolectric.buildActivity(XActivity.class).setup().get();
 *     assertTrue(TestKit.idleUntil(() -> TestKit.server().lastRequest("GetX") != null, 5000));
 *     TestKit.idle();
 *     assertTrue(TestKit.screenText(a).contains("..."));
 * }
 * </pre>
 */
public final class TestKit {

    /**
     * There is one instance for all test classes. Only the first startServer creates it, and
     * nothing here closes it.
     */
    private static ErpServer server;
    /**
     * This counter is combined with nanoTime so two calls never build the same name, e.g.
     * "target/test-data/812345678-3".
     */
    private static int dirCount;

    private TestKit() {
    }

    /** Starts (or reuses) the stand-in with a fresh empty data dir under target/test-data, and installs it as proxy. */
    public static ErpServer startServer() throws IOException {
        File dir = new File("target/test-data/" + System.nanoTime() + "-" + (++dirCount)).getAbsoluteFile();
        // mkdirs returns false when the directory already exists, so a reused name fails here
        // instead of mixing answers.
        if (!dir.mkdirs()) throw new IOException("cannot create " + dir);
        return startServer(dir);
    }

    /** Starts (or reuses) the stand-in answering from dataDir, forgets earlier requests, installs it as the JVM proxy. */
    public static synchronized ErpServer startServer(File dataDir) throws IOException {
        // Later calls only repoint the data dir. Fixtures written by an earlier class are then no
        // longer answered.
        if (server == null) server = ErpServer.start(dataDir);
        server.setDataDir(dataDir);
        server.clear();
        // The proxy is installed again on every call, so each class gets the settings even if
        // something else changed them.
        server.installProxy();
        return server;
    }

    /** Ends a test class's use of the stand-in: forgets its requests. The socket stays open for the next class. */
    public static synchronized void stopServer() {
        // This only forgets requests. The server keeps running for the next class.
        if (server != null) server.clear();
    }

    public static ErpServer server() {
        if (server == null) throw new IllegalStateException("TestKit.startServer() first");
        return server;
    }

    /** Writes the answer for an Action (the file <Action>.json of the server's data dir). */
    public static File fixture(String action, String json) throws IOException {
        // A second fixture for the same Action overwrites the first, so a test can change an
        // answer midway.
        File f = new File(server().dataDir(), action + ".json");
        Files.write(f.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Copies a test resource (e.g. "/fixtures/GetX.json" from src/test/resources) as the answer for an Action. */
    public static File fixtureFromResource(String action, String resource) throws IOException {
        InputStream in = TestKit.class.getResourceAsStream(resource);
        if (in == null) throw new IOException("no resource " + resource);
        try {
            File f = new File(server().dataDir(), action + ".json");
            OutputStream out = new FileOutputStream(f);
            try {
                byte[] buf = new byte[8192];
                int r;
                while ((r = in.read(buf)) > 0) out.write(buf, 0, r);
            } finally {
                out.close();
            }
            return f;
        } finally {
            // This finally also closes the input when the output file cannot be opened.
            in.close();
        }
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Advances the main looper's clock by ms, running what falls due. */
    public static void idleFor(long ms) {
        shadowOf(getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Idles the main looper (with short real sleeps for OkHttp's threads) until condition holds or timeoutMs passes. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        // The timeout uses wall-clock time, because OkHttp's threads run in real time, not on the
        // looper clock.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Idle before testing, so answers already posted are delivered first. The condition is
            // checked at least once even with a timeout of 0.
            idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() >= end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and reports failure, the same as a timeout.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Idles until the stand-in has had no request in flight for quietMs (and at most timeoutMs). */
    public static boolean idleUntilQuiet(final long quietMs, long timeoutMs) {
        return idleUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Both parts must hold. No request may be open, and the quiet time must have
                // reached quietMs.
                return server().inFlight() == 0 && server().quietMillis() >= quietMs;
            }
        }, timeoutMs);
    }

    /** The visible texts of the activity's window, one per line. */
    public static String screenText(Activity activity) {
        return join(visibleTexts(activity.getWindow().getDecorView(), false));
    }

    /** The visible texts of the latest dialog shown, one per line; "" when none is showing. */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns "" for no dialog, a dismissed one, or one without a window.
        if (d == null || !d.isShowing() || d.getWindow() == null) return "";
        return join(visibleTexts(d.getWindow().getDecorView(), false));
    }

    /** The text of the latest toast, or null. */
    public static String toastText() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Texts of the visible TextViews (EditText and Button included) under root, in tree order. With hints, an empty
     * field's hint is given as "(hint)".
     */
    public static List<String> visibleTexts(View root, boolean hints) {
        List<String> out = new ArrayList<String>();
        collect(root, hints, out);
        return out;
    }

    private static void collect(View v, boolean hints, List<String> out) {
        // Skips INVISIBLE and GONE views along with their whole subtree, so a visible child of a
        // hidden parent is not listed.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence text = t.getText();
            // Text made only of whitespace counts as empty, so with hints on, the hint is shown
            // instead.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            } else if (hints && t.getHint() != null && t.getHint().toString().trim().length() > 0) {
                out.add("(" + t.getHint().toString().trim() + ")");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), hints, out);
        }
    }

    private static String join(List<String> lines) {
        StringBuilder sb = new StringBuilder();
        for (String s : lines) {
            // Adds no trailing newline. An empty list gives "".
            if (sb.length() > 0) sb.append('\n');
            sb.append(s);
        }
        return sb.toString();
    }

    /** Draws the activity's window at the display size (needs @GraphicsMode(NATIVE)) into target/screens/name.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        return screenshot(activity.getWindow().getDecorView(), name);
    }

    public static File screenshot(View root, String name) throws IOException {
        DisplayMetrics dm = root.getResources().getDisplayMetrics();
        // Falls back to 720x1280 when the display metrics report zero.
        int w = dm.widthPixels > 0 ? dm.widthPixels : 720;
        int h = dm.heightPixels > 0 ? dm.heightPixels : 1280;
        // EXACTLY specs make the window fill the whole bitmap, whatever layout it had before.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill keeps transparent areas from being saved as transparent pixels.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File dir = new File("target/screens");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        // The same name overwrites the earlier image.
        File f = new File(dir, name + ".png");
        OutputStream out = new FileOutputStream(f);
        try {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return f;
    }
}
