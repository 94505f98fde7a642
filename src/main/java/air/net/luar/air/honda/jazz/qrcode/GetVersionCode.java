package air.net.luar.air.honda.jazz.qrcode;

/**
 * Prints the version string to standard output; takes no arguments.
 */
public class GetVersionCode {
	public static void main(String[] args) {
		System.out.println("0.1");
	}

}
