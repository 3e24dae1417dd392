/*
 * Exception type built on TextRecord, with an optional message.
 */
package unnamed;

public class AppException2 extends TextRecord {
	
	public AppException2()
    {
		super();
	}
	
	public AppException2(String s) {
		super(s);
	}	
}
