/*
 * Converts between octets and decimal text. decode reads the octets as an unsigned big-endian
 * number. encode writes the 64-bit value with leading zero bytes removed, adding one zero octet
 * when the top bit of what remains is set.
 */
package types;

import java.nio.ByteBuffer;

public class INTEGER extends RecordType {

    public final String name = "INTEGER";
    public String getName() {
        return this.name;
    }

    public String decode(byte[] content) {

        long dec = 0;

        for ( int i = 0; i < content.length; i++ ) {
            // Example: {0x00, 0x80} gives 128, since the leading zero adds nothing.
            dec += (content[i] & 0xff) * (long) Math.pow(256, (content.length - 1 - i));
        }

        return Long.toString(dec);
    }

    public byte[] encode(String str) {

        int i;

        ByteBuffer buffer = ByteBuffer.allocate(8);
        byte[] content = null;
        byte[] encoded = null;
        int first = 0, extra = 0;

        try {
            // A null or non-numeric string throws, and the result is then null.
            Long dec = Long.parseLong(str);
            buffer.putLong(0, dec);
            content = buffer.array();

            for ( i=0; i < content.length; i++ ) {
                if (content[i] != 0) {
                    if (encoded == null) {
                        // a leading zero byte keeps the value from reading as negative
                        if ( (content[i] & 0xff ) >> 7 == 1) extra = 1;
                        else extra = 0;

                        // "128" leaves the single byte 0x80, whose top bit is set, so two octets
                        // are made and the value is written from index 1, giving {0x00, 0x80}.
                        // "127" gives just {0x7F}.
                        encoded = new byte[content.length - i + extra];
                        first = extra;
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
