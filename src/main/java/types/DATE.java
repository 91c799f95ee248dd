/*
 * Converts between octets that each hold a two-digit decimal number and a digit string prefixed
 * with the century "20". encode drops the first two characters and packs the remaining pairs.
 */
package types;

public class DATE extends RecordType {
    
    public final String name = "DATE";
    public String getName() {
        return this.name;
    }
    
    public String decode(byte[] content) {
        
        StringBuilder sb = new StringBuilder("20");
        for ( int i = 0; i < content.length; i++ ) {
            // Values below 10 are zero-padded, so octets 5 and 12 print as "0512" after "20".
            if ( content[i] < 10 ) sb.append("0");
            sb.append(content[i]);
        }
        return sb.toString();
    }
    
    public byte[] encode(String str) {
        
        if (str == null) return null;
        
        int i, length;
        byte[] content = null;
        
        length = str.length();
        
        try {
            // skip the century digits
            content = new byte[(length - 2) / 2];
            for ( i=2; i < length; i+=2 ) {
                content[(i - 2)/ 2] = (byte) (Integer.parseInt(str.substring(i, i+2)) );
            }
        }
        catch ( Exception e ) {
            e.printStackTrace();
            content = null;
        }
        return content;
    }
}
