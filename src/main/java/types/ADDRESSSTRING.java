/*
 * Converts between address octets and text. The first octet packs two 4-bit values, T and N. The
 * remaining octets hold decimal digits two per octet, low nibble first, with 0xF padding an odd
 * count. decode appends the pair as " T<t> N<n>" after the digits, and encode reads that same
 * suffix back, so the two round-trip.
 */
package types;

public class ADDRESSSTRING extends RecordType {
		
    public final String name = "ADDRESSSTRING";
    
    public String getName() {
        return this.name;
    }
    
    /**
     * Example: {0x91, 0x21, 0xF3} gives T 9 and N 1, then "12" and "3", so the result is "123 T9
     * N1". An empty array gives " T0 N0".
     */
    public String decode(byte[] content) {
        
        byte T, N;
        int first, second;
        T = 0;
        N = 0;
        StringBuilder sb = new StringBuilder();
        
        for ( int i = 0; i < content.length; i++ ) {
            first = content[i] & 0x000000ff;
            // first octet carries T and N, the rest are swapped-nibble digits
            if ( i == 0 ) {
                T = (byte) (first / 16 );
                N = (byte) (first % 16 );
            }
            else {
                second = first / 16;
                first = first % 16;
                // A 0xF high nibble is padding after an odd digit count, so only the low digit is
                // kept.
                if ( second != 0x0f )
                    sb.append(Integer.toHexString(first) + Integer.toHexString(second));
                else sb.append(Integer.toHexString(first));
            }
        }
        sb.append(" T" + Byte.toString(T) + " N" + Byte.toString(N));
        return sb.toString();
    }
    
    /**
     * Returns null for null input or on any parse failure; otherwise the digit octets follow one
     * T/N octet.
     */
    public byte[] encode(String str) {
        
        if (str == null) return null;
        
        int space = str.indexOf(" ");
        byte T = 0, N = 0;
        int length = 0;
        byte[] content = null;
        
        try {
            // T and N are the single characters after the first 'T' and the first 'N' in the
            // string. Without a space after index 0, the whole string is taken as digits and both
            // stay 0.
            if (space > 0) {
                int T_index = str.indexOf("T");
                if (T_index != -1) T = Byte.parseByte(str.substring(T_index + 1, T_index + 2));
                int N_index = str.indexOf("N");
                if (N_index != -1) N = Byte.parseByte(str.substring(N_index + 1, N_index + 2));
            }
            else space = str.length();

            // One octet per two digits, rounded up, plus the T/N octet: 3 digits give 3 octets.
            length = (space / 2) + (space % 2) + 1;
            content = new byte[length];
            // Turning spaces into F and appending one more F supplies the high-nibble filler when
            // the digit count is odd.
            str = str.replace(" ", "F") + "F";
            
            if (space >= 1) {
                for ( int i=0; i < space; i+=2 ) {
                    // Tracing "123 T9 N1", which is now "123FT9FN1F": i=0 packs '2' high and '1'
                    // low as 0x21, and i=2 packs 'F' and '3' as 0xF3.
                    content[1 + i / 2] = (byte) (Character.digit(str.charAt(i + 1), 16) * 16 + Character.digit(str.charAt(i), 16));
                }
                // T goes to the high nibble and N to the low one, so T 9 and N 1 give 0x91.
                content[0] = (byte) ((T * 16) +N);
            }
        }
        catch ( Exception e ) {
            e.printStackTrace();
            content = null;
        }
        return content;
    }
}
