/*
 * Reads Android system properties by reflection on android.os.SystemProperties. The class and its
 * get and getInt methods are cached in static fields on first use. Each getter calls
 * initReflection first. Any reflection failure is printed, and the getter then yields null or the
 * caller's default.
 */
package calnevia;

import java.lang.reflect.Method;

/**
 * 通过反射获得系统属性
 * 
 */
public class SystemProperties {
  private static final String DEBUG_PROP_NAME = "alidebug";
  private static Class<?> systemPropertiesClass = null;
  private static Method getMethod = null;
  private static Method getIntMethod = null;

  /**
   * 应用日志打印级别。
   * 可通过: adb shell setprop alidebug 1设置是否开启调试。
   */
  public static boolean DEBUG_ENABLED = getSystemPropertyInt(DEBUG_PROP_NAME, 0) == 1;

  public static String getSystemProperty(String key){
    initReflection();
    String value = null;
    try{
      value = (String)getMethod.invoke(systemPropertiesClass, key);
    }catch(Exception e){
      e.printStackTrace();
    }
    return value;
  }

  public static int getSystemPropertyInt(String key, int def){
    initReflection();
    int value = def;
    try{
      // invoke receives the Class as its receiver, which is ignored for a static method. The boxed
      // Integer result is unboxed into value.
      value = (Integer)getIntMethod.invoke(systemPropertiesClass, key, def);
    }catch(Exception e){
      e.printStackTrace();
    }
    return value;
  }
  
  private static void initReflection(){
    try{
      // Only the class field guards this block, so once forName succeeds the method lookups are
      // not repeated.
      if(systemPropertiesClass == null){
        systemPropertiesClass = Class.forName("android.os.SystemProperties");
        getMethod = systemPropertiesClass.getDeclaredMethod("get", new Class[]{String.class});
        getIntMethod = systemPropertiesClass.getDeclaredMethod("getInt", new Class[]{String.class, int.class});
      }
    }catch(Exception e){
      e.printStackTrace();
    }
  }

}
