/*
 * Encodes bytes to a Base64 string through Android's Base64, with flags chosen by the caller.
 */
package calnevia;

import android.annotation.TargetApi;
import android.util.Base64;

public class Base64Utils {
  
  @TargetApi(8)
  public static String encodeBase64(byte[] data, int flags){
    return Base64.encodeToString(data, flags);
  }
}
