/*
 * Parses sample server answers with GsonUtil.getPerson and reads them back through ReturnValue's
 * lookups, with no Android runtime involved. The first test covers a text field, a numeric field
 * read back as text, a table sent as a JSON array and a table sent as a JSON string. The second
 * test covers lower-case State and Message keys and input that is not JSON.
 */
package com.synetec.handscanner.http.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.synetec.handscanner.util.GsonUtil;
import com.synetec.wmsboard.modle.MoreBoardModle;

import org.junit.Test;

import java.util.List;

/** The server's answer as the screens read it: fields, tables (also sent as JSON text), lower-case keys. */
public class ReturnValueTest {

    @Test
    public void readsFieldsAndTables() {
        ReturnValue rv = GsonUtil.getPerson("{\"State\":1,\"Message\":\"ok\",\"Items\":["
                + "{\"Key\":\"isERP\",\"Value\":\"1\"},{\"Key\":\"recordCount\",\"Value\":12},"
                + "{\"Key\":\"table\",\"Value\":[{\"name\":\"发货看板\",\"url\":\"http://b/1\"},{\"name\":\"收货看板\",\"url\":\"http://b/2\"}]},"
                + "{\"Key\":\"key\",\"Value\":\"[{\\\"rentid\\\":5,\\\"webservice\\\":\\\"http://erp\\\"}]\"}]}",
                ReturnValue.class);
        assertEquals(1, rv.State);
        assertEquals("ok", rv.Message);
        assertEquals("1", rv.getDataFieldValue("isERP"));
        // The number 12 comes back as the string "12", so callers get text even when the server
        // sends a numeric value.
        assertEquals("12", rv.getDataFieldValue("recordCount"));
        assertNull(rv.getDataFieldValue("missing"));
        assertEquals(2, rv.getDataTableFieldValue("table").size());
        // With a column name, the lookup returns that column from the first row, here the first of
        // the two board names.
        assertEquals("发货看板", rv.getDataTableFieldValue("table", "name"));
        List<MoreBoardModle> boards = rv.getPersons("table", MoreBoardModle.class);
        assertEquals("http://b/2", boards.get(1).url);
        // a table sent as JSON text (the login answer's "key")
        assertEquals("5", rv.getDataTableFieldValue("key", "rentid"));
        // The string-encoded table is parsed on lookup, so rentid 5 reads back as "5" just as a
        // field from a real array would.
        assertEquals("http://erp", rv.getDataTableFieldValue("key", "webservice"));
        // A missing table gives null rather than an empty list, and bad JSON gives null below as
        // well, so callers have to check for null.
        assertNull(rv.getPersons("missing", MoreBoardModle.class));
    }

    @Test
    public void acceptsLowerCaseStateAndMessage() {
        ReturnValue rv = GsonUtil.getPerson("{\"state\":-97,\"message\":\"令牌失效\"}", ReturnValue.class);
        assertEquals(-97, rv.State);
        assertEquals("令牌失效", rv.Message);
        assertNull(GsonUtil.getPerson("not json", ReturnValue.class));
    }
}
