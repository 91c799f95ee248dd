/*
 * Converts between octets and dotted numeric text in base-128 form. Each dotted number is written
 * in 7-bit groups, most significant first, with the high bit set on every group but the last.
 * decode gathers octets until one without the high bit, rebuilds the number and joins the numbers
 * with dots. Each dotted number maps to its own run of groups.
 */
package types;

public class OBJECTIDENTIFIER extends RecordType {
		
    public final String name = "OBJECTIDENTIFIER";
    public String getName() {
        return this.name;
    }

    public String decode(byte[] content) {

        int i, j, id, multiplier;
        int sum = 0;
        int octet = 0;
        int bits = 0;
        StringBuilder sb = new StringBuilder();
        
        for ( i = 0; i < content.length; i++ ) {
            octet = content[i] & 0xff;
            // `bits` counts the octets in the current run, and `sum` is the index where the run
            // began.
            bits += 1;
            
            // an octet without the high bit ends the current sub-identifier
            if ((octet & 0x000000ff) >> 7 != 1) {
                id = 0;
                for ( j = 0; j < bits; j++ ) {
                    multiplier = content[j + sum] & 0x0000007f;
                    
                    // Example: in {0x86, 0x48}, 0x86 has the high bit so the run continues, and
                    // 0x48 ends it, giving 6 * 128 + 72 = 840.
                    id = id + multiplier * (int) Math.pow(128, (bits - 1 - j));
                }
                bits = 0;
                sum = i + 1;
                if (sb.length() == 0) sb.append(id);
                else {
                    sb.append(".");
                    sb.append(id);
                }
            }
        }
        // Octets at the end that still carry the high bit form no complete run and add nothing.
        return sb.toString();
    }

    public byte[] encode(String str) {
        
        byte[] encoded = null;
        byte[] buffer = null;
        
        int i, j, bits, number;
        int offset = 0;
        int cuantity = 0;
        
        try {
            
        // A null string throws, and an empty or non-numeric part makes parseInt throw; either way
        // null is returned.
        String[] oid_str = str.split("\\.");
            // Eight octets per part is room enough, since an int needs at most five 7-bit groups.
            buffer = new byte[oid_str.length * 8];
            
            for ( i = 0; i < oid_str.length; i++ ) {
                
                number = Integer.parseInt(oid_str[i]);
                bits = number;
                cuantity = 0;
                
                // Counts the groups beyond the first: 840 / 128 is 6, then 6 / 128 is 0, so there
                // is one extra group.
                while ( (number = number /128) > 0 ) {
                    cuantity += 1;
                }
                
                number = bits;
                
                for (j = cuantity; j>=0; j--) {
                    // For 840, j = 1 gives 6, marked with 128 as 0x86, and j = 0 gives the
                    // remaining 72 as 0x48.
                    bits = number / (int) Math.pow(128, j);
                    number -= bits * (int) Math.pow(128, j);
                    if ( j > 0 ) {
                        bits += 128;
                    }
                    buffer[offset] = (byte) bits;
                    offset++;
                }
                
            }
            
            if ( offset > 0) {
                encoded = new byte[offset];
                System.arraycopy(buffer, 0, encoded, 0, offset);
            }
            else {
                encoded = new byte[1];
                encoded[0] = 0;
            }
            
            buffer = null;
            
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
        return encoded;
    }
}
