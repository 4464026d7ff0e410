/*
 * Checks the three dialog classes on a bare host activity. Each test builds a dialog with a
 * listener that records its calls in a list, shows the dialog and clicks its buttons. It then
 * compares the recorded sequence as a string. The dialog is shown again before each further click,
 * because every button press closes it.
 */
package com.synetec.handscanner.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;

import com.synetec.TestKit;
import com.synetec.wmsboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The three confirm dialogs: their buttons hand the choice or the typed text to the caller and close. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Rebuilt before each test. JUnit also makes a new test instance per test, so told starts
     * empty each time.
     */
    private Activity host;
    private final List<String> told = new ArrayList<String>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void selDialogShowsItsTextsAndTellsWhichButton() {
        AlertSelDialog d = new AlertSelDialog(host, "确定删除吗？", "删除", "算了", new AlertSelDialog.OnSelectedListener() {
            @Override public void onDefine() { told.add("define"); }
            @Override public void onCancel() { told.add("cancel"); }
        });
        d.setTitle("提示");
        d.show();
        String text = TestKit.dialogText();
        assertTrue(text, text.contains("提示") && text.contains("确定删除吗？") && text.contains("删除") && text.contains("算了"));
        // OK calls onDefine and dismisses the dialog.
        d.findViewById(R.id.btn_ok).performClick();
        assertFalse(d.isShowing());
        d.show();
        d.findViewById(R.id.btn_cancel).performClick();
        assertEquals("[define, cancel]", told.toString());
        assertFalse(d.isShowing());
    }

    @Test
    public void selectDialogHandsThePickedTypeDefaultOne() {
        final List<Integer> types = new ArrayList<Integer>();
        AlertSelectDialog d = new AlertSelectDialog(host, "盘点清单中还有未开始盘点的记录", "确定", "取消",
                new AlertSelectDialog.OnSelectedListener() {
                    @Override public void onDefine(int type) { types.add(type); }
                    @Override public void onCancel() { types.add(0); }
                });
        d.show();
        assertTrue(TestKit.dialogText().contains("盘点清单中还有未开始盘点的记录"));
        // OK pressed with no radio button touched hands over type 1, the default.
        d.findViewById(R.id.btn_ok).performClick();
        d.show();
        ((RadioButton) d.findViewById(R.id.radio3Id)).performClick();
        d.findViewById(R.id.btn_ok).performClick();
        d.show();
        ((RadioButton) d.findViewById(R.id.radio2Id)).performClick();
        d.findViewById(R.id.btn_ok).performClick();
        d.show();
        d.findViewById(R.id.btn_cancel).performClick();
        // The trailing 0 is written by the test's own onCancel; it is not a type from the dialog.
        assertEquals("[1, 3, 2, 0]", types.toString());
    }

    @Test
    public void setCountDialogHandsTheTypedTextOnOkOnly() {
        AlertSetCountDialog d = new AlertSetCountDialog(host, "配件参考价", new AlertSetCountDialog.OnSelectedListener() {
            @Override public void onDefine(String text) { told.add("ok:" + text); }
            @Override public void onCancel() { told.add("cancel"); }
        });
        d.show();
        EditText ed = (EditText) d.findViewById(R.id.dlg_set_count_ed);
        // The title string passed to the constructor is shown as the input's hint.
        assertEquals("配件参考价", ed.getHint().toString());
        ed.setText("12.5");
        d.findViewById(R.id.btn_ok).performClick();
        assertFalse(d.isShowing());
        assertEquals("", ed.getText().toString()); // cleared after OK
        d.show();
        ed.setText("3");
        // Cancel calls onCancel but leaves the typed 3 in the field, so the OK after the next show
        // hands over 3.
        d.findViewById(R.id.btn_cancel).performClick();
        d.show();
        d.findViewById(R.id.btn_ok).performClick(); // kept after cancel
        assertEquals("[ok:12.5, cancel, ok:3]", told.toString());
    }
}
