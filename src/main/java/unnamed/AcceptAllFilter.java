package unnamed;

/**
	Reference filter that allows everything to pass.
*/

public class AcceptAllFilter
	implements Filter
{
	/**
		Same as <code>acceptsWithText()</code> with empty text.
	*/
	public boolean accepts(Object expense)
	{
		// Always true, because acceptsWithText ignores the text.
		return acceptsWithText(expense, "");
	}

	/**
		Reference <code>Filter</code> API. This method
		returns true and allows everything to pass.
	*/
	public boolean acceptsWithText(Object expense, String text)
	{
		// Both arguments are ignored, so a null expense or null text also passes.
		return true;
	}
}
