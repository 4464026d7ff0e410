/*
 * Wraps fastjson to turn JSON text into objects or lists and objects back into JSON, catching
 * parse exceptions so callers get null or an empty list instead of an exception.
 */
package com.synetec.handscanner.util;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class GsonUtil {

    /**
     * 将json字符串解析为java对象，String->bean
     * @param json
     * @param clazz
     * @return 解析异常返回null
     *
     */

    public static <T> T getPerson(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            // Any parse exception is swallowed, so null here can mean bad input as well as a JSON
            // null.
            return null;
        }
    }

    /**
     * 将json字符串解析为java对象数组,String->List
     * @param json
     * @param clazz
     * @return 解析异常返回null
     *
     */

    public <T> List<T> getPersons(String json, Class<T> clazz) {
        // Unlike the other helpers this is an instance method, and it logs the exception message
        // before returning null.
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            LogFactory.createLog().e(e.getMessage());
            return null;
        }
    }

    /**
     * 将json字符串解析为String数组,String->List
     * @param json
     * @return 解析异常返回空列表
     */

    public static  List<String> getList(String json) {
        // The list is created before parsing so that a parse exception leaves an empty list to
        // return.
        List<String> t = new ArrayList<String>();
        try {
            t = JSON.parseArray(json,String.class);
        } catch (Exception e) {
        }
        return t;
    }


    /**
     * java对象转换为Json
     */

    public static String converToJson(Object object) {
        return JSON.toJSONString(object);
    }
}
