/*
 * Launches AddSelectImageViewActivity as soon as it is created, waits for its result and finishes
 * at once, passing the chosen image paths back to its own caller. The selection limit comes from
 * the incoming "selectcount" extra, and the picker's "result" list is repackaged under "Pics".
 */
package com.synetec.handscanner.selectphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.synetec.handscanner.manage.ui.AddSelectImageViewActivity;

import java.util.ArrayList;

/**
 * 多选相册图片：打开图片选择界面（AddSelectImageViewActivity），把选中的图片路径以
 * "Pics"（ArrayList&lt;String&gt;）返回给调用方；没有选图时以 RESULT_CANCELED 返回。
 */
public class MultiPicActivity extends Activity {

    /**
     * Request code used to recognise the picker's reply in onActivityResult; any other request
     * code is ignored here.
     */
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker is started only on first creation. When the activity is recreated, for
        // example after rotation, the picker already started still delivers its result, so
        // starting it again would stack a second picker.
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, AddSelectImageViewActivity.class);
            // The caller's limit is passed through unchanged; when the caller sets none, the
            // picker receives 9.
            intent.putExtra("selectcount", getIntent().getIntExtra("selectcount", 9));
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK) {
            // data can be null when the picker is closed without setting a result, so the list is
            // read only when data is present.
            ArrayList<String> list = data == null ? null : data.getStringArrayListExtra("result");
            // A pick counts only when the result is RESULT_OK and the list is non-empty. A null or
            // empty list is returned as RESULT_CANCELED, so callers never receive an empty "Pics".
            if (resultCode == RESULT_OK && list != null && !list.isEmpty()) {
                Intent result = new Intent();
                Bundle bundle = new Bundle();
                // The picker's list arrives under "result" and is handed on under "Pics", so
                // callers must read "Pics".
                bundle.putStringArrayList("Pics", list);
                result.putExtras(bundle);
                setResult(RESULT_OK, result);
            } else {
                setResult(RESULT_CANCELED);
            }
            // The activity finishes after any reply to REQUEST_PICK, cancelled or not, because it
            // has no screen of its own.
            finish();
        }
    }
}
