/*
 * Holds an optional string array alongside the base text; only the array constructor fills it.
 */
package unnamed;

public class StringValues extends StringBase
{
	public String [] values;
	
	
	public StringValues()
	{
		
	}

	
	public StringValues(String text)
	{
		super(text);	
	}

	
	public StringValues(String[] values)
	{
		this.values = values;
	}
	
	public String [] getValues()
	{
		return values;
	}
}
