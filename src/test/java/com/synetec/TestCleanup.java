package com.synetec;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.synetec.handscanner.http.okhttp.OkHttpManage;
import com.synetec.stub.ErpServer;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Before each test: answers still on their way to the screens of an earlier test are dropped, the receivers
 * those screens left in the support library's static LocalBroadcastManager are forgotten and the stand-in forgets
 * the requests it recorded, so that nothing of one test runs inside the next. Registered in META-INF/services.
 */
public class TestCleanup implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field f = OkHttpManage.class.getDeclaredField("mOkHttpManage");
            f.setAccessible(true);
            if (f.get(null) != null) {
                Field c = OkHttpManage.class.getDeclaredField("mOkHttpClient");
                c.setAccessible(true);
                OkHttpClient client = (OkHttpClient) c.get(f.get(null));
                // Cancelled calls can still be running on OkHttp's threads, and a late answer
                // would be posted into the next test. Waiting up to 5 s for the running count to
                // reach zero keeps that from happening.
                client.dispatcher().cancelAll();
                long end = System.currentTimeMillis() + 5000;
                while (client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
                    Thread.sleep(20);
                }
                // Leaves a short margin for a callback that has just left the dispatcher.
                Thread.sleep(50);
            }
            Field s = TestKit.class.getDeclaredField("server");
            s.setAccessible(true);
            if (s.get(null) != null) ((ErpServer) s.get(null)).clear();
            Field m = LocalBroadcastManager.class.getDeclaredField("mInstance");
            m.setAccessible(true);
            // Dropping the static instance drops every receiver registered through it. The next
            // getInstance builds an empty manager.
            m.set(null, null);
            // This runs last, after calls have stopped, so nothing they posted survives the reset.
            if (Looper.getMainLooper() != null) shadowOf(Looper.getMainLooper().getQueue()).reset();
        } catch (Exception e) {
            // If a field lookup fails, setup fails loudly instead of letting state leak into the
            // next test.
            throw new IllegalStateException(e);
        }
    }
}
