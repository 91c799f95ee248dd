package types;

import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.util.Date;

public class UNIXDATE extends RecordType
{
	public final String name = "UNIXDATE";
	
	@Override
	public String getName() {
		return name;
	}

	/**
	 * Decode UNIXDATE 
	 * 
	 * UNIXDATE
	 * Number of seconds since Jan 1, 1970 00:00:00.
	 * 
	 **/
	@Override
	public String decode(byte[] bytes) 
	{
		long total = 0;
		
		for(int i = 0; i < bytes.length; i++)
		{
			total += ((long)(bytes[i] & 0xFF)) * (long) Math.pow(256, (bytes.length-1-i));
		}
		
		Date d = new Date(total*1000);
		return d.toString();
	}

	@Override
	public byte[] encode(String value) {
		if(value == null) return null;
		
		ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE/8);
		byte[] bytes = null;
		Date date = null;
		try
		{
			date = DateFormat.getDateInstance().parse(value);
			buffer.putLong(0, date.getTime());
			bytes = buffer.array();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return bytes;
	}
}
