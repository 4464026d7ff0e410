/*
 * Static helpers that edit an EditText at its cursor and show or hide the soft keyboard through
 * InputMethodManager. insertText and deleteText both read the position through
 * getEditTextCursorIndex, so they act at the start of any selected range. setCursor moves that
 * position, and the keyboard helpers work independently of the editing ones.
 */
package com.synetec.handscanner.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ta.utdid2.android.utils.StringUtils;

/**
 * 光标位置插入字符串
 */
public class EditextUtils {

    // 获取EditText光标所在位置
    public static int getEditTextCursorIndex(EditText mEditText) {
        // Returns the selection start, which is the cursor position when nothing is selected.
        return mEditText.getSelectionStart();
    }

    // 插入字符串
    public static void insertText(EditText mEditText, String mText) {
        // Inserts at the selection start and leaves a selected range in place rather than
        // replacing it.
        mEditText.getText().insert(getEditTextCursorIndex(mEditText), mText);
    }
    // 执行删除字符操作(模拟点击删除按钮)
    public static void deleteText(EditText mEditText) {
        // Removes the one character before the cursor and is skipped when the text is empty or the
        // cursor is at 0. Example: text abcd with cursor 3 deletes range 2..3, the c.
        if(!StringUtils.isEmpty(mEditText.getText().toString()) && getEditTextCursorIndex(mEditText) > 0){
            mEditText.getText().delete(getEditTextCursorIndex(mEditText) - 1,
                    getEditTextCursorIndex(mEditText));
        }
    }

    /**
     * 设置光标位置
     * @param mEditText
     * @param index
     */
    public static void setCursor(EditText mEditText,int index){
        // index must lie within 0..text length, otherwise setSelection throws.
        mEditText.setSelection(index);
    }

    /**
     * 隐藏输入框
     * @param activity
     */
    public static void hintInput(Activity activity){
        InputMethodManager imm = ( InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the activity has no focused view.
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(focus.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示输入框
     * @param activity
     * @param editText
     */
    public static void showInput(Activity activity,EditText editText){
        // Takes the InputMethodManager from the EditText's own context.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * 先调出再隐藏软键盘
     * @param editTextView 输入框View
     * @param activity
     */
    public static void hintInputHand(Activity activity,View editTextView){
        try {
            //调出输入法
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Forces the keyboard up and hides it at once with flags 0, which also hides a forced
            // keyboard; any exception is ignored.
            imm.showSoftInput(editTextView, InputMethodManager.SHOW_FORCED);
            //隐藏输入法
            imm.hideSoftInputFromWindow(editTextView.getWindowToken(), 0);
        }catch (Exception e){

        }
    }

}
