/*
 * Stores and loads values in Android SharedPreferences files, either one key at a time or a whole
 * object mapped field by field. save writes each declared field of an object under the field's
 * name, into a file named after the lowercased simple class name. getObjectFromSp reads that same
 * file back into a new instance through FieldUtils.setValueToFiled, and exit clears it. getData
 * and saveData handle plain string entries, and the two counter methods build on them to keep a
 * number stored as text. Instance methods use the constructor's context; the static methods take a
 * context on each call.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;

public class PreferencesUtils {
	private static final CommonLog log = LogFactory.createLog();
	private Context mContext;
	
	public PreferencesUtils(Context context){
		mContext = context;
	}
	
	/**
	 * 保存数据到SharedPreferences
	 * @param context
	 * @param fileName 文件名字
	 * @param key 键
	 * @param value 值
	 * 
	 */
	public void saveValue(Context context,String fileName,String key, Object value){
		try {
			// The file is opened through the constructor's context; the context argument only
			// supplies the MODE_PRIVATE constant.
			SharedPreferences sp = mContext.getSharedPreferences(fileName, context.MODE_PRIVATE);
			// A null value, or any type not listed below, matches no branch, so nothing is written
			// and nothing is logged.
			if(value instanceof String || value instanceof Character){
				sp.edit().putString(key, value.toString()).commit();
			}else if(value instanceof Integer){
				// Each branch goes through toString and parses back, so an Integer 5 becomes "5"
				// and then 5 again; every branch commits on its own.
				sp.edit().putInt(key, Integer.parseInt(value.toString())).commit();//把s格式的变量值转换成i格式的变量值
			}else if(value instanceof Boolean){
				sp.edit().putBoolean(key, Boolean.parseBoolean(value.toString())).commit();
			}else if(value instanceof Long){
				sp.edit().putLong(key, Long.parseLong(value.toString())).commit();
			}else if(value instanceof Float){
				sp.edit().putFloat(key, Float.parseFloat(value.toString())).commit();
			}
		} catch (NumberFormatException e) {
			// A failed parse is only logged and is not rethrown, so the caller cannot tell that
			// nothing was stored.
			log.e("NumberFormatException : "+e.getMessage());
		}
	}
	
	//保存属性值
	private void saveField(Field filed,SharedPreferences sp,
			Object o) throws IllegalArgumentException, IllegalAccessException{
		// Lets private fields be read through reflection.
		filed.setAccessible(true);
		@SuppressWarnings("rawtypes")
		Class t = filed.getType();
		// Types are compared by exact Class equality, so primitive and boxed forms must each be
		// listed; fields of any other type are skipped.
		if(String.class == t || Character.class == t){
			// A null field is stored as no value (not the text "null"), and loads back as null.
			sp.edit().putString(filed.getName(), filed.get(o) == null ? null : String.valueOf(filed.get(o))).commit();
		}else if(int.class == t || Integer.class == t){
			sp.edit().putInt(filed.getName(), (Integer) filed.get(o)).commit();
		}else if(boolean.class == t){
			sp.edit().putBoolean(filed.getName(), filed.getBoolean(o)).commit();
		}else if(long.class == t || Long.class == t){
			sp.edit().putLong(filed.getName(), (Long) filed.get(o)).commit();
		}else if(float.class == t || Float.class == t){
			sp.edit().putFloat(filed.getName(), (Float) filed.get(o)).commit();
		}
	}
	
	//获取属性值
	private String getFieldFromSp(Field filed,SharedPreferences sp){
		// Values come back as text for FieldUtils to convert. A missing key gives null for String
		// or Character, "0" for int or long, "false" for boolean, and "0.0" for float, because
		// String.valueOf(0f) is "0.0".
		filed.setAccessible(true);
		@SuppressWarnings("rawtypes")
		Class t = filed.getType();
		if(String.class == t || Character.class == t){
			return sp.getString(filed.getName(), null);
		}else if(int.class == t || Integer.class == t){
			return String.valueOf(sp.getInt(filed.getName(), 0));
		}else if(boolean.class == t || Boolean.class == t){
			return String.valueOf(sp.getBoolean(filed.getName(), false));
		}else if(long.class == t || Long.class == t){
			return String.valueOf(sp.getLong(filed.getName(), 0l));
		}else if(float.class == t || Float.class == t){
			return String.valueOf(sp.getFloat(filed.getName(), 0f));
		}
		
		// Unhandled field types return the empty string rather than null.
		return "";
	}
	
	/**
	 * 保存一个对象
	 * @param o 待存入的对象
	 * 
	 */
	public void save(Object o){
		try {
			// The file name comes from the class, so an object of class UserInfo is saved to
			// "userinfo"; getObjectFromSp and exit derive the same name.
			SharedPreferences sp = 
					mContext.getSharedPreferences(o.getClass().getSimpleName().toLowerCase(), mContext.MODE_PRIVATE);
			// getDeclaredFields returns only fields declared in this class, not inherited ones,
			// and it includes static fields.
			Field[] fields = o.getClass().getDeclaredFields();
			for(Field field : fields){
				// Each field is committed separately, so an exception partway through leaves the
				// earlier fields already written.
				saveField(field, sp, o);
			}
		} catch (Exception e) {
			// Any failure ends the loop and is only logged.
			LogFactory.createLog().e(e);
		}
	}
	
	
	/**
	 * 获取类名对应的相应值
	 * @param clazz 将要获取哪个类的属性值列表
	 * 
	 */	
	public Object getObjectFromSp(Class<?> clazz) throws InstantiationException, IllegalAccessException{
		// The class needs an accessible no-argument constructor; fields missing from the file get
		// type defaults, not constructor values, except String and Character fields, which keep
		// the new instance's value (null unless the class sets one).
		Object o = clazz.newInstance();
		
		// Uses the same lowercased simple-name rule as save, so it reads the file that save wrote
		// for this class.
		SharedPreferences sp = mContext.getSharedPreferences(clazz.getSimpleName().toLowerCase(), mContext.MODE_PRIVATE);
		Field[] fields = o.getClass().getDeclaredFields();
		for(Field field : fields){
			try {
				// A failure on one field is printed, and the loop moves on to the remaining
				// fields.
				FieldUtils.setValueToFiled(field, o, getFieldFromSp(field, sp));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		return o;
	}

	/**
	 * 清除对应的类属性值
	 * @param clazz 清除哪个类的属性值
	 * 
	 */
	public void exit(Class<?> clazz){
		try {
			// The new instance is discarded. If the class cannot be instantiated, the exception
			// skips the clear below and is only logged.
			clazz.newInstance();
			SharedPreferences sp = mContext.getSharedPreferences(clazz.getSimpleName().toLowerCase(), mContext.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// Removes every key in the class's file, not only the keys that match its fields.
			editor.clear();
			editor.commit();
		} catch (Exception e) {
			LogFactory.createLog().e(e);
		}
	}


	/** 获取SharedPreferences保存的数据 */
    public static String getData(Context context, String title, String name) {
        SharedPreferences setPreferences = context
                .getSharedPreferences(title, Context.MODE_PRIVATE);
        // A missing key reads as the empty string.
        String data = setPreferences.getString(name, "");
        return data;
    }


    /**  sharedpreferences中保存数据*/
	public void saveData(String title,String name,String data){
		SharedPreferences sp = mContext.getSharedPreferences(title,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(name, data);
		editor.commit();
	}


	/**  给消息数目增加1  */
	public static void addMessageNumber(Context context,String title,String name){
		String data = getData(context, title,name);
		// When StringUtil.isEmpty reports the stored text empty, counting starts from 0, so
		// nothing stored becomes "1" and a stored "4" becomes "5". Text that is not an integer
		// makes Integer.valueOf throw NumberFormatException.
		int num = Integer.valueOf(StringUtil.isEmpty(data) ? 0+"" : data);
		PreferencesUtils preferencesUtils = new PreferencesUtils(context);
		preferencesUtils.saveData(title, name, (num+1)+ "");
	}

	/** 给消息数目减少1  */
	public static void reduceMessageNumber(Context context,String title,String name){
		String data = getData(context, title,name);
		// There is no lower bound here, so a stored "0" or an empty value is saved as "-1".
		int num = Integer.valueOf(StringUtil.isEmpty(data) ? 0+"" : data);
		PreferencesUtils preferencesUtils = new PreferencesUtils(context);
		preferencesUtils.saveData(title, name, (num-1)+ "");
	}
}
