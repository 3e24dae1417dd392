/*
 * Subclass of StringBase, built empty or with a message passed to its superclass.
 */
package unnamed;

public class MessageException
	extends StringBase
{
	public MessageException()
	{
	}
	public MessageException(String message)
	{
		super(message);
	}
}
