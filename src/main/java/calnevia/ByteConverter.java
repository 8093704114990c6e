/*
 * Converts an int into four big-endian bytes, either in a new array or in a caller-supplied array.
 */
package calnevia;

public class ByteConverter {
  public static byte[] intToBytes(int i) {
    byte[] bytes = new byte[4];
    bytes[3] = (byte) (0xff & i);  
    bytes[2] = (byte) ((0xff00 & i) >> 8);  
    bytes[1] = (byte) ((0xff0000 & i) >> 16);  
    // The shift of the masked value sign-extends, but the byte cast keeps only the low eight bits,
    // so -1 becomes FF FF FF FF.
    bytes[0] = (byte) ((0xff000000 & i) >> 24);  
    return bytes;
  }

  public static byte[] writeIntToBytes(byte[] bytes, int i) {
    if(bytes.length == 4){
      bytes[3] = (byte) (0xff & i);  
      bytes[2] = (byte) ((0xff00 & i) >> 8);  
      bytes[1] = (byte) ((0xff0000 & i) >> 16);  
      bytes[0] = (byte) ((0xff000000 & i) >> 24);  
      return bytes;
    }else{
      // An array of any length other than four is left untouched, and null is returned.
      return null;
    }
    
  }
}
