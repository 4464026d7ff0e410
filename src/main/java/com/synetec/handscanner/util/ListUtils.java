/*
 * Reverses, de-duplicates and trims lists of model objects, keeping the first occurrence of each
 * key in original order. Most helpers return a new list, but saveListFrom10 may return its
 * argument and removeDuplicate changes it in place.
 */
package com.synetec.handscanner.util;

import com.synetec.handscannerupdate.market.LogisticsD_InfoModle;
import com.synetec.handscannerupdate.market.LogisticsD_InfoTempModle;
import com.synetec.handscannerupdate.mymodle.AliasModel;
import com.synetec.handscannerupdate.mymodle.LiShiSearchHistoryModle;
import com.synetec.handscannerupdate.mymodle.PackForwardingModle;
import com.synetec.handscannerupdate.mymodle.YCBarCodeResultModle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 列表处理：倒序、去重、截取
 */
public class ListUtils {

    /**
     * Two nulls count as equal, so entries with null id and null name are duplicates of each
     * other.
     */
    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** 搜索历史倒序（最近加入的在前） */
    public static List<LiShiSearchHistoryModle> daoXuModleList(List<LiShiSearchHistoryModle> list) {
        // Reverses a copy so the caller's list keeps its order.
        List<LiShiSearchHistoryModle> result = new ArrayList<LiShiSearchHistoryModle>(list);
        Collections.reverse(result);
        return result;
    }

    /** 条码流向结果倒序 */
    public static List<YCBarCodeResultModle> daoXuModle_YCBarCodeList(List<YCBarCodeResultModle> list) {
        List<YCBarCodeResultModle> result = new ArrayList<YCBarCodeResultModle>(list);
        Collections.reverse(result);
        return result;
    }

    /** 搜索历史去重（同 id 同名称的只保留第一条） */
    public static List<LiShiSearchHistoryModle> removeSame(List<LiShiSearchHistoryModle> list) {
        List<LiShiSearchHistoryModle> result = new ArrayList<LiShiSearchHistoryModle>();
        for (LiShiSearchHistoryModle m : list) {
            boolean found = false;
            for (LiShiSearchHistoryModle r : result) {
                // Both fields must match, so (1,"A") and (1,"B") are both kept; each entry is
                // checked against every kept one.
                if (same(r.getId(), m.getId()) && same(r.getName(), m.getName())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                result.add(m);
            }
        }
        return result;
    }

    /** 只保留前 10 条 */
    public static List<LiShiSearchHistoryModle> saveListFrom10(List<LiShiSearchHistoryModle> list) {
        if (list.size() <= 10) {
            // Short lists come back as the same object; longer ones are copied out of the subList
            // view.
            return list;
        }
        return new ArrayList<LiShiSearchHistoryModle>(list.subList(0, 10));
    }

    /** 别名去重（按输入的文字） */
    public static List<Object> removeSameStr(List<Object> list) {
        List<Object> result = new ArrayList<Object>();
        Set<String> seen = new HashSet<String>();
        for (Object o : list) {
            // Throws ClassCastException on any element that is not an AliasModel; the same holds
            // for the cast in removeSameLogistics.
            String key = ((AliasModel) o).str_et;
            if (seen.add(key)) {
                result.add(o);
            }
        }
        return result;
    }

    /** 物流公司去重（按名称） */
    public static List<Object> removeSameLogistics(List<Object> list) {
        List<Object> result = new ArrayList<Object>();
        Set<String> seen = new HashSet<String>();
        for (Object o : list) {
            String key = ((LogisticsD_InfoTempModle) o).name;
            if (seen.add(key)) {
                result.add(o);
            }
        }
        return result;
    }

    /** 包裹去重（同一单据 sdid 的只算一次） */
    public static List<PackForwardingModle> removeSamePack(List<PackForwardingModle> list) {
        List<PackForwardingModle> result = new ArrayList<PackForwardingModle>();
        Set<String> seen = new HashSet<String>();
        for (PackForwardingModle m : list) {
            // seen.add returns false for a repeated key, so sdids [a, b, a] keep the first two
            // entries.
            if (seen.add(m.sdid)) {
                result.add(m);
            }
        }
        return result;
    }

    /** 单据去重（按单号） */
    public static List<LogisticsD_InfoModle> removeSameDocno(List<LogisticsD_InfoModle> list) {
        List<LogisticsD_InfoModle> result = new ArrayList<LogisticsD_InfoModle>();
        Set<String> seen = new HashSet<String>();
        for (LogisticsD_InfoModle m : list) {
            if (seen.add(m.docno)) {
                result.add(m);
            }
        }
        return result;
    }

    /** 原地去重，保留先出现的顺序 */
    public static <T> void removeDuplicate(List<T> list) {
        // Relies on the elements' equals and hashCode; the list must support clear and addAll.
        LinkedHashSet<T> set = new LinkedHashSet<T>(list);
        list.clear();
        list.addAll(set);
    }
}
