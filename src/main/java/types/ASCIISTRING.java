/*
 * Converts a field between raw octets and text at one byte per character, with any failure
 * yielding null.
 */
package types;

public class ASCIISTRING extends RecordType {
		
    public final String name = "ASCIISTRING";
    
    public String getName() {
        return this.name;
    }
    
    public String decode(byte[] content) {
        
        String result = null;
        
        try {
            // Uses the platform default charset. A null array throws here, and the method then
            // returns null.
            result = new String(content);
        }
        catch (Exception e) {
            
        }
        
        return result;
    }
    
    public byte[] encode(String str) {
        
        if (str == null) return null;
        
        byte[] content = null;
        
        try {
            // Characters outside ASCII become '?' under the replacement rules of String.getBytes.
            content = str.getBytes("US-ASCII");
        }
        catch ( Exception e ) {
            
        }
        return content;
    }
}
