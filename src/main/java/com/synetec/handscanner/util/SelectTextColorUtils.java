/*
 * A TextView that shows a string with every non-overlapping occurrence of one given word drawn in
 * a single colour.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SelectTextColorUtils extends TextView {

    public SelectTextColorUtils(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpecifiedTextsColor(String s, String specifiedWordsStr, int color) {
        try {
        // When StringUtil reports the text empty, it is shown as is and no search runs.
        if (StringUtil.isEmpty(StringUtil.ifNull(s))) {
            setText(s);
            return;
        }
            List<Integer> startPostionList = new ArrayList<>();
            int startPosition = 0;
            int wordLength = specifiedWordsStr.length();
            // An empty word is handled here because indexOf("") returns 0, so the search would
            // never advance.
            if (wordLength == 0) {
                setText(s);
                return;
            }
            String oneLineStr = s;
            // 已查找部分在原字符串中的偏移
            int offset = 0;
            //依次查找指定字符串每次出现的位置
            do {
                // The search runs on the remaining tail, and offset maps each hit back into s. For
                // "abab" and "ab", the hits are 0 and then 0 in "ab", which becomes 2; the empty
                // tail then ends the loop. Because each search resumes after the last match, "aaa"
                // and "aa" give only 0.
                startPosition = oneLineStr.indexOf(specifiedWordsStr);
                if (startPosition != -1) {
                    startPosition += offset;
                    startPostionList.add(startPosition);
                    offset = startPosition + wordLength;
                    oneLineStr = s.substring(offset);
                }
                Log.v("Log", startPosition + "");
                Log.v("Log", oneLineStr);
            } while (startPosition != -1);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s);
            for (Integer i : startPostionList) {
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                // Each occurrence gets its own span object. EXCLUSIVE_EXCLUSIVE keeps text
                // inserted at either edge from taking the colour.
                spannableStringBuilder.setSpan(span, i.intValue(), i + wordLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(spannableStringBuilder);
        } catch (Exception e) {
           // A null word makes length() throw, and that case lands here: s is shown with every
           // "null" substring removed.
           setText(s.replaceAll("null",""));
        }
    }
}
