/*
 * Drives an on-screen cashier keypad that builds a plus/minus expression in a TextView and reports
 * its running total. The constructor attaches the symbols layout to the Activity's KeyboardView.
 * Every key press goes through onKey, which edits the end of the text, posts a scroll to the right
 * and calls calculate. calculate sums the pieces through MyDoubleUtils, hands a two-decimal total
 * to the callback and stores the trailing operand in lastNumber. onKey reads lastNumber on the
 * next press to limit digits, zeros and dots. The context passed in must be an Activity holding
 * keyboard_view and hsv.
 */
package com.synetec.handscanner.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.wmsboard.R;

public class CashierKeyboardUtil {

    private Context ctx;
    private Keyboard keyboard;
    /**
     * Target view holding the expression; when null, only the enter key does anything.
     */
    private TextView ed;
    private KeyboardView keyboardView;
    private HorizontalScrollView hsv;

    public CashierKeyboardUtil(Context ctx, TextView ed) {
        this.ctx = ctx;
        this.ed = ed;
        keyboard = new Keyboard(ctx, R.xml.symbols);
        Activity activity = (Activity) ctx;
        keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        hsv = (HorizontalScrollView) activity.findViewById(R.id.hsv);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(listener);
    }

    /**
     * Optional listener; while null, enter presses and totals are dropped.
     */
    private keyboardUtilCallBack callBack;

    public void setEd(TextView ed){
        this.ed = ed;
    }

    public void setHorizontalScrollViewRight() {
        // Posting queues the scroll behind the pending text change, so FOCUS_RIGHT reaches the new
        // end of the text.
        hsv.post(runnable);
    }

    /**
     * Trailing operand as left by calculate: empty after an operator or on empty text, and null
     * before the first calculate call, which the digit check guards against.
     */
    private String lastNumber;

    /**
     * Index of the dot in lastNumber, refreshed on each key press and meaningful only while hasDot
     * is true.
     */
    int position;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            hsv.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
        }
    };

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void swipeUp() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Without a target view, only the enter key reaches the callback and every other key
            // is ignored.
            if (ed == null){
                if (primaryCode == 66) {
                    if (callBack != null) {
                        callBack.commit();
                    }
                }
                return;
            }
            Editable editable = ed.getEditableText();
            // start is the full text length, so every edit happens at the end of the text, never
            // at the cursor.
            int start = ed.getText().toString().length();
            boolean hasDot = false;
            if (!StringUtil.isEmpty(lastNumber)) {
                position = lastNumber.indexOf(".");
                if (position != -1) {
                    hasDot = true;
                }
            }
            switch (primaryCode) {
                // Codes 49 to 57 are the characters 1 to 9, inserted by casting the code to a
                // char.
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                //直接输入数字时，进行字符串拼接
                if ((hasDot && (lastNumber.length() - position) > 15) || (!hasDot && lastNumber != null && lastNumber.length() > 15)) {
                    // Reached when the trailing operand already exceeds 15 characters, counted
                    // from the dot onward when it has one; the digit is not added.
                    Toast.makeText(ctx, "已达整数部分上限(15)", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A lone 0 operand is replaced instead of extended, so pressing 5 on 12+0 gives
                // 12+5, not 12+05.
                if (!StringUtil.isEmpty(lastNumber) && lastNumber.equals("0")) {
                    editable.delete(start - 1, start);
                    editable.insert(start - 1, Character.toString((char) primaryCode));
                } else {
                    editable.insert(start, Character.toString((char) primaryCode));
                }
                break;
                // Dot key: refused on an empty operand, which includes right after an operator,
                // and when the operand already holds a dot.
                case 55555:
                    if (StringUtil.isEmpty(lastNumber) || hasDot) {
                        return;
                    }
                    editable.insert(start, ".");
                    break;
                // substring(start - 1) is the last character: a trailing plus is swapped for
                // minus, a trailing minus is left alone, anything else gets minus appended, and
                // empty text takes a leading minus.
                case 72://-
                    //判断当前编辑框当中的数据，在进行追加
                    if (!StringUtil.isEmpty(ed.getText().toString())) {
                        if (ed.getText().toString().substring(start - 1).equals("+")) {
                            editable.delete(start - 1, start);
                            editable.insert(start - 1, "-");
                        } else if (!ed.getText().toString().substring(start - 1).equals("-")) {
                            editable.insert(start, "-");
                        }
                    } else {
                        editable.insert(start, "-");
                    }
                    break;
                // Same rules as minus with the two operators exchanged, so operators never stack.
                case 71://+
                    //判断当前编辑框当中的数据，在进行追加
                    if (!StringUtil.isEmpty(ed.getText().toString())) {
                        if (ed.getText().toString().substring(start - 1).equals("-")) {
                            editable.delete(start - 1, start);
                            editable.insert(start - 1, "+");
                        } else if (!ed.getText().toString().substring(start - 1).equals("+")) {
                            editable.insert(start, "+");
                        }
                    } else {
                        editable.insert(start, "+");
                    }
                    break;
                case 70://删除一位
                    // The empty check keeps delete from running with start - 1 equal to -1.
                    if (StringUtil.isEmpty(ed.getText().toString())) {
                        return;
                    }
                    editable.delete(start - 1, start);
                    break;
                case 66://回车键
                    if (callBack != null) {
                        callBack.commit();
                    }
                    break;
                // With the operand already 0, a second 0 is ignored, so 00 never forms.
                case 48://0
                    if (!StringUtil.isEmpty(lastNumber)) {
                        if (lastNumber.equals("0")) {
                            return;
                        }
                    }
                    editable.insert(start, "0");
                    break;
            }
            // Every key that does not return early, including codes matching no case, scrolls
            // right and recomputes the total.
            hsv.post(runnable);
            calculate(editable.toString());
        }
    };

    /**
     * 符号输入切割
     */
    private void calculate(String sss) {
        // Split on plus first, then minus: in each plus group, the first piece is added and later
        // pieces are subtracted. For 10-3+2 the groups are 10-3 and 2, giving 10 - 3 + 2 = 9 with
        // lastNumber 2.
        String[] plusParts = sss.split("[+]");
        String returnString = "";
        for (int i = 0; plusParts != null && i < plusParts.length; i++) {
            String[] minusParts = plusParts[i].split("[-]");
            for (int j = 0; minusParts != null && j < minusParts.length; j++) {
                if (j == 0) {
                    returnString = MyDoubleUtils.addKeep(returnString, minusParts[j]);
                } else {
                    returnString = MyDoubleUtils.subKeep(returnString, minusParts[j]);
                }
                // Only the last piece of the last group is the operand still being typed.
                if (i == plusParts.length - 1 && j == minusParts.length - 1) {
                    lastNumber = minusParts[j];
                }
            }
        }
        returnString = MyDoubleUtils.exactTwoDecimalPlaces(returnString);
        if (callBack != null)
            callBack.totalPrice(returnString);
        //判断上一次输入的数据必须是数字
        if (StringUtil.isEmpty(sss) || sss.substring(sss.length() - 1).equals("-") || sss.substring(sss.length() - 1).equals("+")) {
            // String.split drops trailing empty strings, so for 10+ the loop leaves lastNumber as
            // 10; clearing it records that nothing follows the operator.
            lastNumber = "";
        }
    }

    //隐藏软键盘
    public static void hideSoftInput(Activity ctx) {
        // Hides the system soft keyboard using the activity window's token; HIDE_NOT_ALWAYS keeps
        // it open if the user explicitly showed it.
        InputMethodManager imm = ((InputMethodManager) ctx.getSystemService(Activity.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(ctx.getWindow().getDecorView().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setCallBack(keyboardUtilCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives the total after every calculated key press and the enter key for settlement.
     */
    public interface keyboardUtilCallBack {
        public void commit();//结算提交
        public void totalPrice(String totalPrice);//获取总价
    }
}
