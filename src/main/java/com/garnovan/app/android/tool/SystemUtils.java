/*
 * Static helpers: a connectivity check, an MD5 hex digest, a system-property lookup through a
 * getprop subprocess with a cache, a ROM check built on that lookup, and a URL-encoded
 * query-string builder. The property cache is the only state they share.
 */
package com.garnovan.app.android.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class SystemUtils {
	/**
     * 判断当前设备是否连接到网络
     * 
     * @param ctx
     *            this application's context
     * @return true if network is connected or connecting
     */
    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return (ni != null) && ni.isConnectedOrConnecting();
    }
    
    
    
    /**
     * Returns the empty string if no MD5 digest is available, and a null str throws.
     */
    public static String md5(String str) {
		MessageDigest md = null;
        String md5_result = "";
        try {
                md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
                return md5_result;
        }

        char[] charArray = str.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++) {
                // The cast keeps only the low 8 bits of each char, so characters above U+00FF are
                // hashed by their truncated value, not by an encoding such as UTF-8.
                byteArray[i] = (byte) charArray[i];
        }

        byte[] md5Bytes = md.digest(byteArray);

        StringBuffer hexValue = new StringBuffer();

        for (int i = 0; i < md5Bytes.length; i++) {
                // Masking maps each byte to 0..255, and values under 16 get a leading zero, so the
                // result is always 32 lowercase hex digits; for example, byte 0x0A becomes "0a".
                int val = md5Bytes[i] & 0xff;
                if (val < 16) {
                        hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
        }
        md5_result = hexValue.toString();
        return md5_result;
    }
    
    /**
     * Maps each key to its first read result. A null result is cached as well, so a key whose
     * lookup failed or printed nothing is never read again.
     */
    private static HashMap<String, String> propertyCache = new HashMap<String, String>();
    
    private static final String TAG = "Utils";
    
    /**
     * Returns null for a null or empty key. Only the first output line is used, and readLine gives
     * null when the command prints nothing.
     */
    private static String getSystemProperty(String key) {
        if ((null != key) && (key.length() != 0)) {
            String v = null;

            if (propertyCache.containsKey(key))
                return propertyCache.get(key);

            // Invoke getprop in a separate process
            BufferedReader input = null;
            try {
                java.lang.Process p = Runtime.getRuntime().exec(
                        "getprop " + key);
                input = new BufferedReader(new InputStreamReader(
                        p.getInputStream()), 1024);
                v = input.readLine();
                input.close();
            } catch (IOException ex) {
                // Unable to read property via subprocess
                Log.e(TAG, "Unable to read sysprop " + key, ex);
                propertyCache.put(key, v);
                return null;
            } finally {
                if (input != null) {
                    try {
                        // A second close of a BufferedReader has no effect, so closing here after
                        // the close in the try block is harmless.
                        input.close();
                    } catch (IOException e) {
                        Log.e(TAG, "Exception while closing InputStream", e);
                    }
                }
            }
            propertyCache.put(key, v);
            return v;
        } else {
            return null;
        }
    }
    
    public static Boolean isMiuiRom()
	{
		// Checks the manufacturer string first. Only when that fails does it start a subprocess
		// for the property, and the cache means this happens once per process.
		if (Build.MANUFACTURER != null && Build.MANUFACTURER.contains("Xiaomi")) {
				return true;
		}

		String miuiLabel = getSystemProperty("ro.miui.ui.version.name");
		
		if (miuiLabel != null && miuiLabel.length() > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
    
    /**
     * 构建请求参数字符串。key1=value1&key2=value2&
     */
    public static String buildQueryString(Map<String, String> params,
			String charsetName) throws UnsupportedEncodingException {
        // Null params give null, while an empty map gives an empty string.
        if (params == null) {
            return null;
        }

        StringBuilder tempParams = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            tempParams.append(URLEncoder.encode(entry.getKey(), charsetName));
            tempParams.append('=');
            // A null value makes URLEncoder.encode throw. Pair order follows the map's iteration,
            // and every pair, the last included, ends with '&'; for example, a=1 and b="x y" in
            // UTF-8 give a=1&b=x+y& or the reverse order.
            tempParams.append(URLEncoder.encode(entry.getValue(), charsetName));
            tempParams.append('&');
        }
        return tempParams.toString();
    }
}
