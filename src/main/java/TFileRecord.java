/*
 * Serializable value object pairing a string with a long file index and an int record index, all
 * set by its only constructor.
 */
import java.io.Serializable;

public class TFileRecord implements Serializable
{
    public String       Value = null;
    public long         FileIndex = -1;
    public int          RecordIndex = -1;

    public TFileRecord(String value, long index, int record_index)
    {
        Value = value;
        FileIndex = index;
        RecordIndex = record_index;
    }
}
