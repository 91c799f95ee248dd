/*
 * Converts between octets and text byte for byte, using the platform default charset in both
 * directions. encode returns null for null input.
 */
package types;

public class NUMBERSTRING extends RecordType {
		
    public final String name = "NUMBERSTRING";
    public String getName() {
        return this.name;
    }

    public String decode(byte[] content) {
        return new String(content);
    }

    public byte[] encode(String str) {
        
        if (str == null) return null;
        
        return str.getBytes();
    }
}
