/**
 * Runs one fixed conversion, using output.txt as output directory.
 */
class ASN2DEFStarter implements Runnable {

	public void run() {
		ASN2DEF converter = new ASN2DEF();
		converter.convert( "D:\\TAPI\\TAP311enc.asn", "output.txt" );
	}
}
