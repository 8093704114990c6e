/*
 * Decides whether a stored timestamp is still within a given number of whole days of now, and logs
 * the outcome when the debug system property is set.
 */
package calnevia;

import android.util.Log;

public class TimestampUtils {

  public static final String TAG = TimestampUtils.class.getName();
  public static final int MILLIS_PER_DAY =  1000 * 60 * 60 * 24;
  
  /**
   * 比较当前Timestamp与oldTimestamp是否超过period
   * @param oldTimestamp 旧的时间戳
   * @param period 过期时长，单位：天
   * @return true: 当前时间-oldTimestamp 未超过period天；false: 已超过或相等period天
   */
  public static boolean isUpToDate(long oldTimestamp, int period){
    long currentTimestamp = System.currentTimeMillis();
    long delta = currentTimestamp - oldTimestamp;
    // Integer division truncates to whole days. With period 1, a timestamp 23 hours old gives 0 <
    // 1 and counts as up to date, while 25 hours gives 1 and does not. A timestamp in the future
    // gives zero or fewer days.
    long epochPeriod = delta/MILLIS_PER_DAY;
    boolean isUpdateToDate = (epochPeriod < period);
    if(SystemProperties.DEBUG_ENABLED){
      Log.d(TAG, "isUpToDate: " + isUpdateToDate + "; oldTimestamp: " + oldTimestamp + "; currentTimestamp" + System.currentTimeMillis());
    }
    return isUpdateToDate;
  }
  
}
