/*
 * Maps a one-octet flag to "TRUE" or "FALSE" and back.
 */
package types;

public class BOOLEAN extends RecordType {
		
    public final String name = "BOOLEAN";
    
    public String getName() {
        return this.name;
    }
    
    public String decode(byte[] content) {
        
        String bool = null;
        // Only the first octet is read, and any non-zero value counts as true. An empty array
        // throws.
        if ( content[0] != 0 ) bool = "TRUE";
        else bool = "FALSE";
        return bool;
    }
    
    public byte[] encode(String str) {
        
        byte[] content = new byte[1];
        // Only the exact text "FALSE" encodes as zero; any other string, including "false", gives
        // 0x7F.
        if ( str.equals("FALSE") ) content[0] = 0x00;
        else content[0] = 0x7F;
        return content;
    }
}
