/*
 * Converts between octets and a digit string in which each octet holds two hex digits, high nibble
 * first, with a 0xF low nibble padding an odd-length string.
 */
package types;

public class BCDSTRING extends RecordType {
		
    public final String name = "BCDSTRING";
    
    public String getName() {
        return this.name;
    }
    
    public String decode(byte[] content) {
        int first, second;

        StringBuilder sb = new StringBuilder();
        for ( int i = 0; i < content.length; i++ ) {
            first = content[i] & 0x000000ff;
            second = first / 16;
            first = first % 16;
            // 0xF in the low nibble marks padding, so {0x12, 0x3F} decodes to "123".
            if ( first != 0x0f )
                sb.append(Integer.toHexString(second) + Integer.toHexString(first));
            else sb.append(Integer.toHexString(second));
        }
        return sb.toString();
    }
    
    public byte[] encode(String str) {
        
        if (str == null) return null;
        
        int length = str.length();
        // The size is the digit count halved and rounded up, taken before padding: "123" needs 2
        // octets.
        byte[] content = new byte[(length / 2) + (length % 2)];
        
        // odd length is padded with a filler nibble
        if (length % 2 != 0) str = str.concat("F");
                
        try {
            for ( int i=0; i < length; i+=2 ) {
                // Each pair is read as one hex byte, so "123F" gives 0x12 then 0x3F. A non-hex
                // character throws, and the method returns null.
                content[i / 2] = (byte) Integer.parseInt(str.substring(i, i+2), 16);
            }
        }
        catch ( Exception e ) {
            e.printStackTrace();
            content = null;
        }
        return content;
    }
}
