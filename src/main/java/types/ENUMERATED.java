/*
 * Converts between octets holding an unsigned big-endian number and its decimal text. encode
 * parses the value as a 32-bit signed int.
 */
package types;

import java.nio.ByteBuffer;

public class ENUMERATED extends RecordType {
	
    public final String name = "ENUMERATED";
    public String getName() {
        return this.name;
    }
    
    public String decode(byte[] content) {
        int dec = 0;
        
        for ( int i = 0; i < content.length; i++ ) {
            // The sum is held in an int: {0x01, 0x02} gives 256 + 2 = 258.
            dec += (content[i] & 0xff) * (int) Math.pow(256, (content.length - 1 - i));
        }

        return Long.toString(dec);
    }
    
    public byte[] encode(String str) {
        
        int i, dec;

        ByteBuffer buffer = ByteBuffer.allocate(4);
        byte[] content = null;
        byte[] encoded = null;
        int first = 0;
        
        try {
            // A null or non-numeric string throws, and the result is then null.
            dec = Integer.parseInt(str);
            buffer.putInt(0, dec);
            content = buffer.array();

            // copy the value without its leading zero bytes
            for ( i=0; i < content.length; i++ ) {
                // "258" sits in the buffer as 00 00 01 02, giving {0x01, 0x02}. Zero bytes after
                // the first non-zero one are kept.
                if (content[i] != 0) {
                    if (encoded == null) {
                        encoded = new byte[content.length - i];
                    }
                    encoded[first] = content[i];
                    first++;
                }
                else if ( encoded != null ) {
                    encoded[first] = content[i];
                    first++;
                }
            }

            content = null;
            // Zero encodes as one zero octet.
            if (encoded == null) {
                encoded = new byte[1];
                encoded[0] = 0;
            }

        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
        return encoded;
    }
}
