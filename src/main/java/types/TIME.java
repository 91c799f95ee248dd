/*
 * Converts a time between bytes and a string of decimal digit pairs, one byte per pair.
 */
package types;

public class TIME extends RecordType
{
	public final String name = "TIME";
	
	@Override
	public String getName() {
		return name;
	}

	/**
	 * Decode TIME
	 * 
	 * Each byte is written as a decimal number, padded to two digits.
	 * 
	 **/
	@Override
	public String decode(byte[] bytes) 
	{
		String result = "";
		
		for(int i = 0; i < bytes.length; i++)
		{
			// Values under ten get a leading zero so each byte gives two characters, e.g. {9, 30}
			// decodes to "0930".
			if(bytes[i] < 10)
				result += 0;
			result += bytes[i];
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
			bytes = new byte[(len/2)];
			// An odd length makes the last substring run past the end, so encode returns null.
			if(len >= 2) 
			{
				for(int i = 0; i < len; i+=2)
				{
					String s = value.substring(i,i+2);
					bytes[i/2] = (byte) Integer.parseInt(s);
				}					
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			bytes = null;
		}
		
		return bytes;
	}
}
