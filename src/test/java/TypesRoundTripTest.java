/*
 * Each test passes sample byte arrays through the decode and encode of one type at a time and
 * asserts the bytes come back unchanged. A few checks go the other way, from text through encode
 * and back to text. The last test also requires encode to return null for text it cannot turn into
 * bytes.
 */
import static org.assertj.core.api.Assertions.assertThat;

import java.util.Date;
import org.junit.jupiter.api.Test;
import types.RecordType;

// encode(decode(x)) gives x back, for each type family of the types package
class TypesRoundTripTest {

    /**
     * Lets samples be written as ints such as 0xab; the cast keeps only the low eight bits, so
     * 0xab becomes the byte -85.
     */
    static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    static void roundTrip(RecordType type, byte[]... samples) {
        for (byte[] x : samples) {
            // Encode sees only the decoded string, so anything decode drops shows up as a
            // mismatch; the description names the type and that string, so a failure tells which
            // sample broke.
            String value = type.decode(x);
            assertThat(type.encode(value)).as(type.getName() + " " + value).isEqualTo(x);
        }
    }

    @Test
    void numbers() {
        roundTrip(new types.INTEGER(), bytes(0), bytes(5), bytes(0x00, 0x80), bytes(0x01, 0x00), bytes(0x12, 0x34, 0x56));
        roundTrip(new types.ENUMERATED(), bytes(0), bytes(3), bytes(0x80));
        roundTrip(new types.BITSTRING(), bytes(0x0f), bytes(0x81, 0x00));
        roundTrip(new types.BEARERCODE(), bytes(0x1a), bytes(0x01, 0x00));
        roundTrip(new types.TELECODE(), bytes(0x11), bytes(0xab, 0xcd));
        roundTrip(new types.BOOLEAN(), bytes(0x00));
        // For TRUE the text is what has to survive, going through encode and then decode.
        assertThat(new types.BOOLEAN().decode(new types.BOOLEAN().encode("TRUE"))).isEqualTo("TRUE");
        roundTrip(new types.REAL(), bytes(0x80, 0x00, 0x05), bytes(0xc0, 0x03, 0x01), bytes(0x80, 0x02, 0x03, 0x01));
        roundTrip(new types.OBJECTIDENTIFIER(), bytes(0x2b, 0x06, 0x01), bytes(0x01, 0x00, 0x81, 0x48, 0x05));
    }

    @Test
    void digitStrings() {
        roundTrip(new types.BCDSTRING(), bytes(0x49, 0x30), bytes(0x12, 0x3f));
        roundTrip(new types.TBCDSTRING(), bytes(0x94, 0x03), bytes(0x21, 0xf3), bytes(0xa1, 0xb2));
        roundTrip(new types.IMSI(), bytes(0x62, 0x02, 0x10, 0x32, 0x54, 0x76, 0x98, 0xf0));
        roundTrip(new types.IMEI(), bytes(0x53, 0x04, 0x12, 0x34, 0x56, 0x78, 0x90, 0x01));
        roundTrip(new types.ADDRESSSTRING(), bytes(0x91, 0x94, 0x03, 0x11, 0xf1), bytes(0x81, 0x21, 0xa3));
        roundTrip(new types.CELLID(), bytes(0x62, 0xf2, 0x10, 0x01, 0x02, 0x30, 0x39));
    }

    @Test
    void textAndTime() {
        roundTrip(new types.ASCIISTRING(), "4930111".getBytes());
        roundTrip(new types.NUMBERSTRING(), "0123".getBytes());
        roundTrip(new types.UTCTIME(), "261211034500Z".getBytes());
        roundTrip(new types.DATE(), bytes(26, 12, 11));
        roundTrip(new types.TIME(), bytes(3, 45, 0));
        long now = new Date().getTime() / 1000;
        // The current time in seconds as four bytes, most significant first: each shift moves the
        // next byte down, and the cast in bytes keeps its low eight bits.
        roundTrip(new types.UNIXDATE(), bytes((int) (now >> 24), (int) (now >> 16), (int) (now >> 8), (int) now));
        roundTrip(new types.NULL(), bytes(0));
    }

    @Test
    void encodeTakesWhatDecodeGivesAndRefusesWhatItCannotEncode() {
        // Longer samples than in the tests above, which encode must still rebuild from what decode
        // prints.
        roundTrip(new types.BEARERCODE(), bytes(0x80, 0x00, 0x00, 0x01));
        roundTrip(new types.TELECODE(), bytes(0xff, 0x00, 0x00, 0x01));
        roundTrip(new types.REAL(), bytes(0x80, 0x00, 0x01, 0x00, 0x00, 0x00, 0x01));
        assertThat(new types.REAL().decode(new types.REAL().encode("-0.5"))).isEqualTo("-0.5");
        roundTrip(new types.ADDRESSSTRING(), bytes(0x91, 0xf5));
        // Pins the exact bytes encode makes from plain digits, with no decoded form to copy.
        assertThat(new types.ADDRESSSTRING().encode("12345")).isEqualTo(bytes(0x00, 0x21, 0x43, 0xf5));
        roundTrip(new types.CELLID(), bytes(0x62, 0x12, 0x10, 0x01, 0x02, 0x30, 0x39));
        // Each text has a character that is not a digit or a wrong length, such as five digits for
        // TIME, and encode answers null instead of bytes.
        assertThat(new types.CELLID().encode("262-01-x-1")).isNull();
        assertThat(new types.TIME().encode("03450")).isNull();
        assertThat(new types.BCDSTRING().encode("12g4")).isNull();
        assertThat(new types.DATE().encode("2026121a")).isNull();
    }
}
