/*
 * Converts between octets and a digit string stored two digits per octet, low nibble first, with a
 * 0xF high nibble padding an odd count.
 */
package types;

public class IMEI extends RecordType {
		
    public final String name = "IMEI";
    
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
            // Example: {0x21, 0x43, 0xF5} gives "12", "34" and then "5" alone, so the result is
            // "12345".
            if ( second != 0x0f ) 
                sb.append(Integer.toHexString(first) + Integer.toHexString(second));
            else sb.append(Integer.toHexString(first));
        }
        return sb.toString();
    }
    
    public byte[] encode(String str) {
        
        if (str == null) return null;
        
        int i;
        byte[] content = null;
        
        i = str.length();
        // '?' - 48 yields the 0xF filler nibble
        if ( i % 2 == 1 ) str += "?";
        // The octet count is the original length halved and rounded up; i still holds that length
        // here.
        content = new byte[i /2 + i % 2];
        
        try {
            // A one-character string skips packing and returns a single zero octet.
            if (i >= 2) {
                for ( i=0; i< str.length(); i+=2 ) {
                    // Digits are taken as char - 48, with the second of each pair going high:
                    // "12345?" packs to 0x21, 0x43, 0xF5.
                    content[i / 2] = (byte) ((str.charAt(i + 1) - 48) * 16 + str.charAt(i) - 48);
                }
            }
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
        return content;
    }
}
