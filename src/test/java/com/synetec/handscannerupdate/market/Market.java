/*
 * Static helpers shared by the market screen tests. They build answers in the stub server's shape
 * (State, Message and Items of Key/Value), read texts and list rows from views, and take the
 * intents a screen started. They also count and wait for recorded requests, start activities fully
 * set up, and settle between tests so that one test's requests and answers never reach the next.
 */
package com.synetec.handscannerupdate.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.synetec.TestKit;
import com.synetec.stub.ErpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps the market screen tests share: answers, list rows, started screens, counted requests. */
final class Market {

    private Market() {
    }

    /**
     * State 0 marks a refusal. Screens show the Message as a toast and read no Items.
     */
    static final String FAILED = "{\"State\":0,\"Message\":\"服务器拒绝\",\"Items\":[]}";

    /** An answer with one table of rows under key. */
    static String table(String key, String rows) {
        // For example, table("dt", "{a},{b}") gives Items with one entry whose Value is [{a},{b}].
        // An empty rows string gives an empty array.
        return "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"" + key + "\",\"Value\":[" + rows + "]}]}";
    }

    /** An answer with several items, each given as "\"Key\":..,\"Value\":.." bodies. */
    static String items(String... kv) {
        // Wraps each body in braces and separates them with commas. With no arguments Items is an
        // empty array.
        StringBuilder sb = new StringBuilder("{\"State\":1,\"Message\":\"\",\"Items\":[");
        for (int i = 0; i < kv.length; i++) {
            if (i > 0) sb.append(',');
            sb.append('{').append(kv[i]).append('}');
        }
        return sb.append("]}").toString();
    }

    static String item(String key, String jsonValue) {
        // jsonValue goes in unquoted and unescaped, so callers pass ready JSON such as an array
        // literal.
        return "\"Key\":\"" + key + "\",\"Value\":" + jsonValue;
    }

    /** The visible texts of every data row of the list (header and footer left out). */
    static String rows(AdapterView<?> lv) {
        Adapter ad = lv.getAdapter();
        // A list with header or footer views wraps its adapter. Unwrapping it keeps those views
        // out and makes positions count data rows only.
        if (ad instanceof HeaderViewListAdapter) ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ad.getCount(); i++) {
            // Each row is built fresh with a null convertView, its texts are joined by spaces, and
            // every row ends with a newline.
            sb.append(String.join(" ", TestKit.visibleTexts(ad.getView(i, null, lv), false))).append('\n');
        }
        return sb.toString();
    }

    static int count(AdapterView<?> lv) {
        Adapter ad = lv.getAdapter();
        if (ad instanceof HeaderViewListAdapter) ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
        return ad.getCount();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, so no key events or editor actions fire.
     */
    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static Intent started(Activity a, Class<?> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be taken only once.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    static int requests(String action) {
        int c = 0;
        // Counts every recorded request with this Action since the last clear of the server log.
        for (ErpServer.Request r : TestKit.server().requests()) if (action.equals(r.action)) c++;
        return c;
    }

    /** Idles until the n-th request with this Action came and its answer has reached the screen. */
    static ErpServer.Request awaitNth(String action, int n) {
        assertTrue("no request " + action + " #" + n + " in " + TestKit.server().actions(),
                TestKit.idleUntil(() -> requests(action) >= n, 8000));
        TestKit.idleUntilQuiet(300, 8000);
        TestKit.idle();
        // This returns the latest request for the Action, which is the n-th one only if no later
        // request has arrived by then.
        return TestKit.server().lastRequest(action);
    }

    static <T extends Activity> T start(Class<T> cls, Intent in) {
        // setup drives the activity through create, start and resume until it is visible, so
        // fields and views are ready when it returns.
        return Robolectric.buildActivity(cls, in.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    /** Forgets earlier requests and lets late answers of an earlier test land. */
    static void settle() {
        TestKit.idleUntilQuiet(200, 3000);
        TestKit.idle();
        // The log is cleared only after the answers have settled, so requests sent late by an
        // earlier screen are dropped too.
        TestKit.server().clear();
    }

    /** The picked download "msf:12" as a newer Android's downloads provider (registered here) hands it back. */
    static Intent pickedDownload(Activity a) {
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        downloads.providerInfo.packageName = "com.android.providers.downloads";
        downloads.providerInfo.name = "DownloadStorageProvider";
        // Registers a provider for DocumentsContract's provider interface under the downloads
        // authority, so the URI built below belongs to a known documents provider.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        return new Intent().setData(DocumentsContract.buildDocumentUri(downloads.providerInfo.authority, "msf:12"));
    }
}
