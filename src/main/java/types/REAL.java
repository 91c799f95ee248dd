/*
 * Converts between real-number octets and text. In decode, a set high bit in the first octet
 * selects a binary form: sign, base, scale factor and exponent length as bit fields, then a two's
 * complement exponent and an unsigned mantissa. Otherwise decode treats the remaining octets as
 * swapped-nibble digits. encode writes only the binary form, with base 2, no scale factor, a
 * one-octet exponent and an odd mantissa, which decode reads back.
 */
package types;

import java.math.BigInteger;

public class REAL extends RecordType {

    public final String name = "REAL";
    public String getName() {
        return this.name;
    }

    public String decode(byte[] content) {
        String result = null;
        int i, bits, firstOctet, base, exponent, sign, foctInitIndex, exponentLength, nf;
        long mantissa;
        sign = exponent = foctInitIndex = exponentLength = nf = 0;
        base = 2;
        mantissa = 0;

        // Requires a non-empty array.
        firstOctet = content[0] & 0x000000ff;

        // high bit set: binary encoding, otherwise digits follow the first octet
        if ( (firstOctet & 0x80) == 0x80 ) {

            if ( (firstOctet & 0x40) == 0x40 ) sign = -1;
            else sign = 1;

            // Bits 0x30 pick the base: 00 gives 2, 01 gives 8 and 10 gives 16. The value 11
            // matches none and leaves the default of 2.
            if ( (firstOctet & 0x30) == 0x20 ) base = 16;

            if ( (firstOctet & 0x30) == 0x10 ) base = 8;

            if ( (firstOctet & 0x30) == 0x0 ) base = 2;

            // Bits 0x0C hold a scale factor F, applied to the mantissa as 2^F.
            nf = (firstOctet & 0x0c) / 4;

            // exponent length: 1 to 3 octets, or given by the second octet
            if ( (firstOctet & 0x03) == 0x0 ) {
                foctInitIndex = 1;
                exponentLength = 1;
            }

            if ( (firstOctet & 0x03) == 0x1 ) {
                foctInitIndex = 1;
                exponentLength = 2;        
            }
            if ( (firstOctet & 0x03) == 0x2 ) {
                foctInitIndex = 1;
                exponentLength = 3;
            }
            if ( (firstOctet & 0x03) == 0x3 ) {
                // In the long form, the second octet gives the exponent length and the exponent
                // starts at octet 2.
                exponentLength = content[1] & 0x000000ff;
                foctInitIndex = 2;
            }

            for ( i = 0; i < exponentLength; i++ ) {
                exponent = exponent + ((content[foctInitIndex + i] & 0x000000ff) * (int) Math.pow(256, (exponentLength - 1 - i)));
            }
            // the exponent is a two's complement number
            if ( (content[foctInitIndex] & 0x80) == 0x80 ) exponent -= (int) Math.pow(256, exponentLength);

            // The mantissa takes every octet after the exponent, as an unsigned big-endian number.
            foctInitIndex = exponentLength + foctInitIndex;
            bits = content.length - foctInitIndex;
            for ( i = 0; i < bits; i++ ) {
                mantissa += ((content[foctInitIndex + i] & 0x000000ff) * (long) Math.pow(256, (bits - 1 - i)));
            }

            // Example: {0x80, 0xFF, 0x03} has sign 1, base 2, F 0, a one-octet exponent of 255 -
            // 256 = -1 and mantissa 3, so 3 * 2^-1 gives "1.5".
            result = Double.toString(sign * mantissa * (Math.pow(2,nf)) * (Math.pow(base,exponent)));

        }

        else {
            StringBuilder sb = new StringBuilder();
            // The first octet is skipped. Each later octet gives its low nibble digit, then the
            // high one unless that is the 0xF filler.
            for ( i = 1; i < content.length; i++ ) {
                firstOctet = content[i] & 0x000000ff;
                bits = firstOctet / 16;
                firstOctet = firstOctet % 16;
                if ( bits != 0x0f )
                    sb.append(Integer.toHexString(firstOctet) + Integer.toHexString(bits));
                else sb.append(Integer.toHexString(firstOctet));
            }
            result = sb.toString();
            sb = null;
        }

        return result;
    }

    public byte[] encode(String str) {

        if (str == null) return null;

        byte[] content = null;

        try {
            // A null or unparsable string throws, and the result is then null.
            double value = Double.parseDouble(str);
            double magnitude = Math.abs(value);
            int exponent = 0;
            // a fraction is shifted into the mantissa, with a negative exponent
            while ( Math.floor(magnitude) < magnitude ) {
                // Each doubling moves one fractional bit into the integer part: 1.5 becomes 3.0
                // with exponent -1.
                magnitude *= 2;
                exponent--;
            }
            long mantissa = (long) magnitude;

            // binary encoding, base 2: an odd mantissa and a one-octet exponent, as decode reads them
            while ( mantissa > 0 && mantissa % 2 == 0 ) {
                mantissa /= 2;
                // Trailing zero bits move into the exponent: 6 becomes 3 with exponent 1. Zero
                // skips this loop, leaving mantissa 0.
                exponent++;
            }
            byte[] mantissaOctets = BigInteger.valueOf(mantissa).toByteArray();
            // toByteArray adds a zero sign octet when the top bit is set, as in {0x00, 0xFF} for
            // 255, and that octet is dropped here. The lone zero octet for mantissa 0 is kept.
            int skip = (mantissaOctets.length > 1 && mantissaOctets[0] == 0) ? 1 : 0;

            content = new byte[2 + mantissaOctets.length - skip];
            // 0x80 marks the binary form and 0xC0 adds the sign bit. The base, scale and
            // exponent-length bits stay 0, the last meaning one exponent octet.
            content[0] = (byte) (value < 0 ? 0xC0 : 0x80);
            // Narrowing to a byte stores the exponent in two's complement, so -1 becomes 0xFF.
            // Thus "1.5" encodes as {0x80, 0xFF, 0x03} and "-6" as {0xC0, 0x01, 0x03}.
            content[1] = (byte) exponent;
            System.arraycopy(mantissaOctets, skip, content, 2, mantissaOctets.length - skip);
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
        return content;
    }
}
