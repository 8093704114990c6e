/*
 * String helpers: an emptiness test that treats null as empty, a null-safe conversion from Object
 * to String that maps null to "", and a hash built with the 31-multiplier polynomial over a
 * string's chars.
 */
package calnevia;

public class StringUtils {
  public static boolean isEmpty(String str) {
		if (str == null || str.length() <= 0) {
			return true;
		}
		return false;
	}
	
	public static String toString(Object obj) {
		if (obj == null) {
			return "";
		}
		if (obj instanceof String) {
			return ((String)obj).toString();
		} else if (obj instanceof Integer) {
			return "" + ((Integer)obj).intValue();
		} else if (obj instanceof Long) {
			return "" + ((Long)obj).longValue();
		} else if (obj instanceof Double) {
			return "" + ((Double)obj).doubleValue();
		} else if (obj instanceof Float) {
			return "" + ((Float)obj).floatValue();
		} else if (obj instanceof Short) {
			return "" + ((Short)obj).shortValue();
		} else if (obj instanceof Byte) {
			return "" + ((Byte)obj).byteValue();
		} else if (obj instanceof Boolean) {
			return ((Boolean)obj).toString();
		} else if (obj instanceof Character) {
			return  ((Character)obj).toString();
		}
		// Any other type falls back to its own toString. The boxed types above produce the same
		// text as their own toString.
		return obj.toString();
	}
	
	/**
	 * Uses the same formula as String.hashCode: for "ab" it is 31*97+98 = 3105, and overflow wraps
	 * silently. A null key throws NullPointerException.
	 */
	public static int hashCode(String key) {
		int hashCode = 0;
		int len = key.length();
		if(len > 0){
			char[] values = key.toCharArray();
			for(int i = 0; i < values.length; i++) {
			  hashCode = 31 * hashCode + values[i];
			}
		}
		return hashCode;
	}
}
