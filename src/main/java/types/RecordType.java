/*
 * Base codec giving each field type a name and a pair of conversions between raw octets and text.
 * These defaults name the type "FIELD" and convert nothing, returning null.
 */
package types;

public class RecordType {
    /**
     * Subclasses declare their own name field, which hides this one, so each also overrides
     * getName to return its own.
     */
    public final String name = "FIELD";
    
    public String getName() {
        return this.name;
    }
    
    public String decode(byte[] content) {
        return null;
    }
    
    public byte[] encode(String str) {
        return null;
    }
}
