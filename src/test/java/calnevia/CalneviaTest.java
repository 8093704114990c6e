package calnevia;

import static org.junit.Assert.*;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalneviaTest {

    @Test
    public void aesHexHelpers() {
        assertEquals("6869", AesUtils.toHex("hi"));
        assertEquals("00FF7F", AesUtils.bytesToHex(new byte[] { 0, -1, 127 }));
        assertArrayEquals(new byte[] { 0, -1, 127 }, AesUtils.hexToBytes("00ff7f"));
        assertEquals("hi", AesUtils.hexToString("6869"));
        assertEquals("", AesUtils.bytesToHex(null));
    }

    @Test
    public void bytesAndIds() {
        assertArrayEquals(new byte[] { 0x12, 0x34, 0x56, 0x78 }, ByteConverter.intToBytes(0x12345678));
        assertArrayEquals(new byte[] { -1, -1, -1, -2 }, ByteConverter.writeIntToBytes(new byte[4], -2));
        assertNull(ByteConverter.writeIntToBytes(new byte[3], 1));
        assertEquals("AQI=", Base64Utils.encodeBase64(new byte[] { 1, 2 }, Base64.NO_WRAP));

        String id = IdUtils.generateRandomId();
        assertEquals(16, Base64.decode(id, Base64.DEFAULT).length);
        assertFalse(id.contains("\n"));
        assertNotEquals(id, IdUtils.generateRandomId());
        assertNotNull(IdUtils.getSubscriberId(null));
        assertFalse(StringUtils.isEmpty(IdUtils.getDeviceId(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void stringsTimestampsAndProperties() {
        assertTrue(StringUtils.isEmpty(""));
        assertTrue(StringUtils.isEmpty(null));
        assertEquals("", StringUtils.toString2(null));
        assertEquals("12", StringUtils.toString2(12L));
        assertEquals("1.5", StringUtils.toString2(1.5f));
        assertEquals("x", StringUtils.toString2('x'));
        assertEquals("Shanghai".hashCode(), StringUtils.hashCode("Shanghai"));

        long day = TimestampUtils.MILLIS_PER_DAY;
        assertTrue(TimestampUtils.isUpToDate(System.currentTimeMillis() - day / 2, 1));
        assertFalse(TimestampUtils.isUpToDate(System.currentTimeMillis() - day, 1));

        assertEquals(35, SystemProperties.getSystemPropertyInt("ro.build.version.sdk", 0));
        assertEquals(7, SystemProperties.getSystemPropertyInt("no.such.property", 7));
    }
}
