/*
 * Converts between a big-endian count of seconds since 1970 and the text Date.toString produces,
 * which encode parses back.
 */
package types;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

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
			total += (bytes[i] & 0xFF) * (long) Math.pow(256, (bytes.length-1-i));
		}
		
		// Seconds are scaled to milliseconds for Date, and the text is in the default time zone.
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
			// the format of Date.toString(), as decode writes it
			date = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(value);
			buffer.putLong(0, date.getTime() / 1000);
			bytes = buffer.array();
			// Leading zero bytes are dropped but one byte is always kept, so 1000000000 seconds
			// goes from 00 00 00 00 3B 9A CA 00 to 3B 9A CA 00.
			int first = 0;
			while(first < bytes.length - 1 && bytes[first] == 0) first++;
			bytes = Arrays.copyOfRange(bytes, first, bytes.length);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return bytes;
	}
}
