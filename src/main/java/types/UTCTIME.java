package types;

public class UTCTIME extends RecordType
{
	public final String name = "UTCTIME";
	
	@Override
	public String getName() {
		return name;
	}

	/**
	 * Decode UTCTIME  
	 * 
	 * The bytes are returned as text in the platform's default charset.
	 * 
	 **/
	@Override
	public String decode(byte[] bytes) 
	{
		// Encode uses the same default charset, so both directions agree.
		return new String(bytes);
	}

	@Override
	public byte[] encode(String value) {
		if(value == null) return null;
		return value.getBytes();
	}
}
