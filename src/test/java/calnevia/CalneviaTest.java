/*
 * Robolectric unit tests of the calnevia helpers: hex and AES round trips, big-endian int packing,
 * Base64 and random ids, device and subscriber ids through a shadowed TelephonyManager,
 * StringUtils null handling, the TimestampUtils day window, and system property reads with
 * defaults.
 */
package calnevia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class CalneviaTest {

    @Test
    public void aesHexHelpers() {
        assertEquals("6869", AesUtils.toHex("hi"));
        // Hex output is uppercase, two digits per byte, so -1 prints FF, while hexToBytes accepts
        // lowercase; a null array gives an empty string.
        assertEquals("00FF7F", AesUtils.bytesToHex(new byte[] { 0, -1, 127 }));
        assertArrayEquals(new byte[] { 0, -1, 127 }, AesUtils.hexToBytes("00ff7f"));
        assertEquals("hi", AesUtils.hexToString("6869"));
        assertEquals("", AesUtils.bytesToHex(null));
    }

    @Test
    public void aesSameSeedGivesSameKeyAndDecryptReturnsText() {
        String secret = AesUtils.encrypt("seed", "杭州 hello");
        // Encryption is deterministic for a given seed, and the 12-byte UTF-8 text gives a
        // 32-character result.
        assertEquals(secret, AesUtils.encrypt("seed", "杭州 hello"));
        assertEquals(32, secret.length());
        assertEquals("杭州 hello", AesUtils.decrypt("seed", secret));
        assertNotEquals(secret, AesUtils.encrypt("other", "杭州 hello"));
        // Only requires that a wrong seed doesn't recover the text, whatever decrypt returns then.
        assertNotEquals("杭州 hello", AesUtils.decrypt("other", secret));
    }

    @Test
    public void bytesAndIds() {
        // Big-endian: 0x12345678 packs as 12 34 56 78, and -2 (0xFFFFFFFE) as FF FF FF FE; a
        // target shorter than four bytes gives null.
        assertArrayEquals(new byte[] { 0x12, 0x34, 0x56, 0x78 }, ByteConverter.intToBytes(0x12345678));
        assertArrayEquals(new byte[] { -1, -1, -1, -2 }, ByteConverter.writeIntToBytes(new byte[4], -2));
        assertNull(ByteConverter.writeIntToBytes(new byte[3], 1));
        assertEquals("AQI=", Base64Utils.encodeBase64(new byte[] { 1, 2 }, Base64.NO_WRAP));

        String id = IdUtils.generateRandomId();
        // An id is Base64 of 16 random bytes with no line break, and consecutive ids differ.
        assertEquals(16, Base64.decode(id, Base64.DEFAULT).length);
        assertFalse(id.contains("\n"));
        assertNotEquals(id, IdUtils.generateRandomId());
        assertNotNull(IdUtils.getSubscriberId(null));
        Context context = RuntimeEnvironment.getApplication();
        // A non-empty device id comes back even before the shadow is given one; once set, both ids
        // are returned exactly as set.
        assertFalse(StringUtils.isEmpty(IdUtils.getDeviceId(context)));
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("860000000000001");
        shadowOf(telephony).setSubscriberId("460001234567890");
        assertEquals("860000000000001", IdUtils.getDeviceId(context));
        assertEquals("460001234567890", IdUtils.getSubscriberId(context));
    }

    @Test
    public void stringsTimestampsAndProperties() {
        assertTrue(StringUtils.isEmpty(""));
        assertTrue(StringUtils.isEmpty(null));
        assertEquals("", StringUtils.toString(null));
        assertEquals("12", StringUtils.toString(12L));
        assertEquals("1.5", StringUtils.toString(1.5f));
        assertEquals("x", StringUtils.toString('x'));
        assertEquals("Shanghai".hashCode(), StringUtils.hashCode("Shanghai"));

        long day = TimestampUtils.MILLIS_PER_DAY;
        assertTrue(TimestampUtils.isUpToDate(System.currentTimeMillis() - day / 2, 1));
        // Half a day old is within a one-day window; a full day old is not.
        assertFalse(TimestampUtils.isUpToDate(System.currentTimeMillis() - day, 1));

        // 35 is the SDK level the runner emulates; a missing property returns the given default,
        // and an override is read back as an int.
        assertEquals(35, SystemProperties.getSystemPropertyInt("ro.build.version.sdk", 0));
        assertEquals(7, SystemProperties.getSystemPropertyInt("no.such.property", 7));
        assertEquals("35", SystemProperties.getSystemProperty("ro.build.version.sdk"));
        ShadowSystemProperties.override("alidebug", "1");
        assertEquals(1, SystemProperties.getSystemPropertyInt("alidebug", 0));
    }
}
