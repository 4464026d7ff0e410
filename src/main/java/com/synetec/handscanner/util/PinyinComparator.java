/*
 * Compares two PersonBean values by their first-letter field, then by their full pinyin, giving a
 * two-level order.
 */
package com.synetec.handscanner.util;

import com.synetec.handscannerupdate.mymodle.PersonBean;

import java.util.Comparator;

/**
 * 按拼音首字母排序联系人，“#”（非字母开头）排在最后，首字母相同再按全拼排序。
 */
public class PinyinComparator implements Comparator<PersonBean> {

    @Override
    public int compare(PersonBean o1, PersonBean o2) {
        String f1 = o1.getFirstPinYin();
        String f2 = o2.getFirstPinYin();
        // Only one side being "#" decides at once; when both are "#" they fall through to the
        // ordinary comparison.
        if ("#".equals(f1) && !"#".equals(f2)) {
            return 1;
        }
        if (!"#".equals(f1) && "#".equals(f2)) {
            return -1;
        }
        // String.valueOf turns a null field into "null" instead of throwing.
        int c = String.valueOf(f1).compareTo(String.valueOf(f2));
        if (c != 0) {
            return c;
        }
        return String.valueOf(o1.getPinYin()).compareTo(String.valueOf(o2.getPinYin()));
    }
}
