/*
 * Runs one screen from the command line under Robolectric. launch reads system properties, points
 * TestKit's ErpServer at the data dir and resolves the activity class. It fills the intent through
 * putExtras and splitUnescaped, then runs setup and settle. A failure during setup or waiting is
 * held back so that the report of whatever the screen reached still prints. The failure is
 * rethrown at the end.
 */
package com.synetec;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.synetec.stub.ErpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host (surefire skips it unless asked):
 * <pre>
 * mvn test -Dtest=Launch [-Dactivity=com.x.YActivity] [-Duser=true] [-Dextras=key=value,n:int=5,flag:boolean=true] [-Ddata=DIR]
 *          [-Dwait=5000] [-Dadvance=0] [-Dqualifiers=w360dp-h640dp-xhdpi] [-Dverbose=true] [-Dlocation=31.23,121.47]
 * </pre>
 * Starts the ERP stand-in on the data dir (default stubs/erp-data) as the JVM's proxy, launches the activity (default:
 * the manifest's MAIN/LAUNCHER one) with the extras, idles the main looper while requests come back, then prints the
 * screen's visible text, its dialog and toast, the activity it asked to start, the requests made, and writes
 * target/screens/&lt;SimpleName&gt;.png. -Duser=true first stores a logged-in user, as the login screen does.
 * Extras: comma separated key=value (a comma inside a value as "\,"); the value is a String unless the key says its
 * type as key:int, key:long, key:boolean, key:double, key:float.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /**
     * This is used when the package manager offers no launch intent.
     */
    static final String DEFAULT_ACTIVITY = "com.synetec.handscanner.ui.StartActivity";

    @Test
    public void launch() throws Throwable {
        String qualifiers = System.getProperty("qualifiers", "");
        // Qualifiers are set before the activity is built so that its resources and display size
        // follow them.
        if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
        File data = new File(System.getProperty("data", "stubs/erp-data")).getAbsoluteFile();
        ErpServer server = TestKit.startServer(data);
        // Boolean.getBoolean is true only when the property equals "true", ignoring case.
        server.setVerbose(Boolean.getBoolean("verbose"));
        long wait = Long.getLong("wait", 5000L);
        long advance = Long.getLong("advance", 0L);

        Application app = RuntimeEnvironment.getApplication();
        // The user is stored before the activity is built so that its onCreate already finds a
        // logged-in user.
        if (Boolean.getBoolean("user")) Screens.storeUser();
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) name = launcherActivity(app);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(name, true, Launch.class.getClassLoader());
        Intent intent = new Intent(app, cls);
        putExtras(intent, System.getProperty("extras", ""));

        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        Throwable failure = null;
        try {
            controller.setup();
            settle(server, wait);
            // advance moves the looper clock. For example, -Dadvance=3000 runs delayed work due
            // within 3 s, then settles again for any requests that work made.
            if (advance > 0) {
                TestKit.idleFor(advance);
                settle(server, wait);
            }
        } catch (Throwable t) {
            failure = t;
        }
        // controller.get returns the activity even when setup threw partway, so the report below
        // still has a screen.
        Activity activity = controller.get();

        System.out.println();
        System.out.println("== Screen: " + name + "  (data " + data + ")");
        if (activity.getWindow() != null) {
            for (String s : TestKit.visibleTexts(activity.getWindow().getDecorView(), true)) {
                System.out.println("  " + s.replace("\n", "\n  "));
            }
            try {
                File png = TestKit.screenshot(activity, cls.getSimpleName());
                System.out.println("== Screenshot: " + png.getPath());
            } catch (Throwable t) {
                System.out.println("== Screenshot failed: " + t);
            }
        }
        // The latest dialog may already be dismissed, hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            System.out.println("== Dialog: " + dialog.getClass().getName());
            for (String s : TestKit.visibleTexts(dialog.getWindow().getDecorView(), true)) {
                System.out.println("  " + s.replace("\n", "\n  "));
            }
        }
        if (TestKit.toastText() != null) System.out.println("== Toast: " + TestKit.toastText());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes each recorded intent, so the loop lists every started
        // activity once.
        while (next != null) {
            System.out.println("== Started: " + describe(next));
            next = shadowOf(activity).getNextStartedActivity();
        }
        if (activity.isFinishing()) System.out.println("== The activity finished itself");
        List<ErpServer.Request> requests = server.requests();
        System.out.println("== Requests (" + requests.size() + "):");
        for (ErpServer.Request r : requests) System.out.println("  " + r);
        System.out.println();
        if (failure != null) throw failure;
    }

    /** Idles the main looper until the stand-in has been quiet for a while (at most waitMs). */
    private static void settle(ErpServer server, long waitMs) {
        final long start = System.currentTimeMillis();
        final ErpServer s = server;
        // settle waits at least 300 ms so that requests started by posted work can begin. It then
        // needs none in flight and 600 ms of quiet, capped by waitMs.
        TestKit.idleUntil(() -> System.currentTimeMillis() - start >= 300
                && s.inFlight() == 0 && s.quietMillis() >= 600, waitMs);
        // This final idle runs what the last answer posted to the main looper.
        TestKit.idle();
    }

    private static String launcherActivity(Application app) {
        // The launch intent is null when the manifest has no MAIN/LAUNCHER activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ComponentName c = launch != null ? launch.getComponent() : null;
        return c != null ? c.getClassName() : DEFAULT_ACTIVITY;
    }

    static void putExtras(Intent intent, String extras) {
        for (String item : splitUnescaped(extras)) {
            int eq = item.indexOf('=');
            // An item with no '=' or an empty key, such as "flag" or "=5", is skipped.
            if (eq <= 0) continue;
            String key = item.substring(0, eq).trim();
            String value = item.substring(eq + 1);
            String type = "string";
            // The last colon splits off the type, so "a:b:int=3" gives key "a:b". A leading colon,
            // as in ":int=3", keeps the whole key with type string.
            int colon = key.lastIndexOf(':');
            if (colon > 0) {
                type = key.substring(colon + 1).toLowerCase();
                key = key.substring(0, colon);
            }
            // An unknown type falls to the default case. For example, "n:short=3" stores the
            // String "3" under key "n".
            switch (type) {
                case "int":
                    // A bad number throws NumberFormatException, which ends launch before the
                    // activity is built. Boolean.parseBoolean never throws and gives false for
                    // anything other than "true".
                    intent.putExtra(key, Integer.parseInt(value.trim()));
                    break;
                case "long":
                    intent.putExtra(key, Long.parseLong(value.trim()));
                    break;
                case "boolean":
                case "bool":
                    intent.putExtra(key, Boolean.parseBoolean(value.trim()));
                    break;
                case "double":
                    intent.putExtra(key, Double.parseDouble(value.trim()));
                    break;
                case "float":
                    intent.putExtra(key, Float.parseFloat(value.trim()));
                    break;
                default:
                    intent.putExtra(key, value);
            }
        }
    }

    private static List<String> splitUnescaped(String s) {
        List<String> out = new ArrayList<String>();
        StringBuilder cur = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Only a backslash followed by a comma is an escape. "a=1\,2,b=3" gives "a=1,2" and
            // "b=3", and any other backslash is kept as is.
            if (c == '\\' && i + 1 < s.length() && s.charAt(i + 1) == ',') {
                cur.append(',');
                i++;
            } else if (c == ',') {
                // Two commas in a row add an empty item, which putExtras then skips.
                out.add(cur.toString());
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        // A trailing empty item is dropped, and an empty input gives an empty list.
        if (cur.length() > 0) out.add(cur.toString());
        return out;
    }

    private static String describe(Intent intent) {
        StringBuilder sb = new StringBuilder();
        // String.valueOf prints "null" when the intent has neither a component nor an action.
        sb.append(intent.getComponent() != null ? intent.getComponent().getClassName() : String.valueOf(intent.getAction()));
        if (intent.getData() != null) sb.append(" data=").append(intent.getData());
        Bundle b = intent.getExtras();
        if (b != null) {
            for (String k : b.keySet()) sb.append(' ').append(k).append('=').append(b.get(k));
        }
        return sb.toString();
    }
}
