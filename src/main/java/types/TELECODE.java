package types;

import java.nio.ByteBuffer;

public class TELECODE extends RecordType
{
	public final String name = "TELECODE";
	
	@Override
	public String getName() {
		return name;
	}

	/**
	 * Decode TELECODE
	 * 
	 * The bytes are read as an unsigned big-endian number and returned as a hex string.
	 * 
	 **/
	@Override
	public String decode(byte[] bytes) 
	{
		long total = 0;
		
		for(int i = 0; i < bytes.length; i++)
		{
			// Big-endian: {0x01, 0x02} adds up to 0x0102.
			total += (bytes[i] & 0xFF) * (long) Math.pow(256, (bytes.length-1-i));
		}
		
		// Leading zeros are lost, so {0x00, 0x0A} decodes to "a".
		return Long.toHexString(total);
	}

	@Override
	public byte[] encode(String value) {
		if(value == null) return null;
		ByteBuffer buffer = ByteBuffer.allocate(Integer.SIZE/8);
		byte[] result = null;
		byte[] tmp = null;
		try {
			// At most eight hex digits fit. A longer or non-hex value throws, and the method
			// returns null.
			int v = Integer.parseUnsignedInt(value, 16);
			buffer.putInt(0, v);
			tmp = buffer.array();
			int index = 0;
			// skip leading zero bytes, keep everything from the first non-zero byte on
			for(int i = 0; i < tmp.length; i++) 
			{
				if(tmp[i] != 0) 
				{
					if(result == null) 
					{
						result = new byte[tmp.length-i];
					}
					result[index] = tmp[i];
					index++;
					
				} 
				else if(result != null) {
					result[index] = tmp[i];
					index++;
				}
			}
			
			// A value of zero still encodes as one zero byte, never as an empty array.
			if(result == null) {
				result = new byte[1];
				result[0] = 0;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
