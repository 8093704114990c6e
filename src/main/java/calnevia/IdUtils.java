/*
 * Supplies device identifiers: the telephony device ID or subscriber ID when it can be read, and
 * otherwise a random 16-byte token. The token packs seconds since the epoch, nanoTime and two
 * random ints, and is Base64-encoded without line breaks. Both getters swallow any exception from
 * the telephony service and fall back to the token, so they never return null or an empty string.
 */
package calnevia;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.util.Random;

public class IdUtils {
  public static final String generateRandomId() {
    // The casts to int keep only the low 32 bits of the seconds count and of nanoTime.
    int i = (int)(System.currentTimeMillis() / 1000);
    int j = (int)System.nanoTime();
    int k = new Random().nextInt();
    int m = new Random().nextInt();
    byte[] bTime = ByteConverter.intToBytes(i);
    byte[] bNano = ByteConverter.intToBytes(j);
    byte[] bRand = ByteConverter.intToBytes(k);
    byte[] bRand2 = ByteConverter.intToBytes(m);
    // Layout: bytes 0-3 hold the seconds, 4-7 the nanoTime bits, and 8-15 the two random ints. 16
    // bytes encode to 24 Base64 characters, with "==" padding, since NO_WRAP only drops line
    // breaks.
    byte[] bData = new byte[16];
    System.arraycopy(bTime, 0, bData, 0, 4);
    System.arraycopy(bNano, 0, bData, 4, 4);
    System.arraycopy(bRand, 0, bData, 8, 4);
    System.arraycopy(bRand2, 0, bData, 12, 4);
    return Base64Utils.encodeBase64(bData, Base64.NO_WRAP);
  }

  public static String getDeviceId(Context context) {
    String tmpReturn = null;
    try {
      if(context != null){
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        tmpReturn = (telephonyManager != null) ? telephonyManager.getDeviceId() : null;
      }
    } catch (Exception e) {
    }
    // A null context, a missing service, an exception or an empty ID all reach this fallback, so
    // each such call returns a new random token.
    if (StringUtils.isEmpty(tmpReturn)) {
      return generateRandomId();
    }
    return tmpReturn;
	}
	
  public static String getSubscriberId(Context context) {
    String tmpReturn = null;
    try {
      if(context != null){
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        tmpReturn = (telephonyManager != null) ? telephonyManager.getSubscriberId() : null;
      }
    } catch (Exception e) {
    }
    if (StringUtils.isEmpty(tmpReturn)) {
      return generateRandomId();
    }
    return tmpReturn;
  }

}
