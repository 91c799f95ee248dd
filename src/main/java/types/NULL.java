/*
 * Codec for an empty field: decode yields empty text, and encode yields a single zero octet for
 * any non-null string.
 */
package types;

public class NULL extends RecordType {
		
    public final String name = "NULL";
    public String getName() {
        return this.name;
    }
    
    public String decode(byte[] content) {
        return "";      
    }
    
    public byte[] encode(String str) {
        
        if (str == null) return null;
        
        byte[] content = {0};
        return content;
    }
}
