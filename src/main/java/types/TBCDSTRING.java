package types;

public class TBCDSTRING extends RecordType
{

	public final String name = "TBCDSTRING";
	
	@Override
	public String getName() {
		return name;
	}

	/**
	 * Decode TBCDSTRING
	 * 
	 * TBCDSTRING (Telephony Binary Coded Decimal String) - The digits are packed two per byte,
	 * nibble-swapped. A high nibble of 'F' is treated as padding and skipped.
	 * 
	 **/
	@Override
	public String decode(byte[] bytes) 
	{
		String result = "";
		
		for(int i = 0; i < bytes.length; i++)
		{
			int v = 0xFF & bytes[i];
			int high = v / 0x10;
		    int low = v % 0x10;
		    
		    // The low nibble is the first digit: 0x21 gives "12". A high nibble of 0xF is filler,
		    // so 0xF3 gives just "3".
		    if(high != 15)
		    	result += Integer.toHexString(low) + Integer.toHexString(high);
		    else
		    	result += Integer.toHexString(low);
		}
		
		return result;
	}

	@Override
	public byte[] encode(String value) {
		if(value == null) return null;
		
		byte[] bytes = null;
		try
		{
			int len = value.length();
			// Two digits a byte, rounded up: "12345" takes three bytes, the last being 0xF5.
			int size = (len/2) + len%2;
			bytes = new byte[size];
			if(len >= 1) 
			{
				for(int i = 0; i < len; i+=2)
				{
					// an odd digit count gets the filler 'F' as its last high nibble
					bytes[i/2] = (byte) ((i + 1 < len ? Character.digit(value.charAt(i+1), 16) : 0x0F) * 0x10);
					bytes[i/2] += Character.digit(value.charAt(i), 16);
				}					
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return bytes;
	}
}
