/*
 * Converts a seven-octet cell identity to text and back. The first three octets hold
 * swapped-nibble digits, and the rest hold two 16-bit big-endian numbers. decode joins them as
 * four dash-separated parts, with the first split falling after octet 1, and encode expects
 * exactly that four-part form.
 */
package types;

public class CELLID extends RecordType {
		
    public final String name = "CELLID";
    
    public String getName() {
        return this.name;
    }
    
    public String decode(byte[] content) {
         
        int first, index, lac, ci, high;
        lac = ci = 0;
        StringBuilder sb = new StringBuilder();
        
        for ( index = 0; index < content.length; index++ ) {
            first = content[index] & 0x000000ff;
            // first three octets hold swapped-nibble digits, then two 16-bit values
            if ( index < 3 ) {
                high = first / 16;
                first = first % 16;
                if ( high != 0xf ) 
                    sb.append(Integer.toHexString(first) + Integer.toHexString(high));
                else sb.append(Integer.toHexString(first));
                // The dash follows octets 1 and 2 only, so octets 0 and 1 form the first part:
                // {0x21, 0xF3, 0x54, 0x01, 0x00, 0x00, 0x0A} yields "123-45-256-10".
                if ( index >= 1 )
                    sb.append("-");
            }
            
            // From octet 3 on, `first` is the full unsigned byte, read in big-endian pairs: 0x01
            // then 0x00 gives 256.
            if ( index == 3 ) lac = first * 256;
            if ( index == 4 ) lac = lac + first;
            if ( index == 5 ) ci = first * 256;
            if ( index == 6 ) ci = ci + first;
        }
        sb.append( Integer.toString(lac) + "-" + Integer.toString(ci) );
        return sb.toString();
    }
    
    public byte[] encode(String str) {
        
        if (str == null) return null;

        int i, first;
        first = 0;
        byte[] content = null;
        
        try {
            
            content = new byte[7];
            
            String[] ceid_str = str.split("-");
            
            // Any part count other than four gives null without reaching the catch.
            if ( ceid_str.length != 4 ) return null;
            
            // The appended '?' (63 - 48 = 15) supplies the 0xF high nibble when the first part has
            // an odd digit count, so "123?" packs to 0x21, 0xF3.
            ceid_str[0] = ceid_str[0].concat("?");

            // Stopping at i + 1 < length drops the lone '?' when the first part has an even
            // length, so two digits fill only octet 0.
            for ( i=0; i + 1 < ceid_str[0].length(); i+=2 ) {
                content[i / 2] = (byte) ((ceid_str[0].charAt(i + 1) - 48) * 16 + ceid_str[0].charAt(i) - 48);
            }

            for ( i=0; i< ceid_str[1].length(); i+=2 ) {
                // The second part always starts at octet 2, so "45" packs '5' high and '4' low as
                // 0x54. An odd length here makes charAt throw, and null is returned.
                content[2 + (i / 2)] = (byte) ((ceid_str[1].charAt(i + 1) - 48) * 16 + ceid_str[1].charAt(i) - 48);
            }
            
            // The last two parts are decimal and stored high byte first, so 256 becomes 0x01,
            // 0x00.
            first = Integer.parseInt(ceid_str[2]);
            content[3] = (byte) (first / 256);
            content[4] = (byte) (first % 256);                
            first = Integer.parseInt(ceid_str[3]);
            content[5] = (byte) (first / 256);
            content[6] = (byte) (first % 256);
            
        }
        catch ( Exception e ) {
            e.printStackTrace();
            content = null;
        }
        return content;
    }
}
