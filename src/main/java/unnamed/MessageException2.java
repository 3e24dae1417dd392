/*
 * Adds nothing to StringBase; both constructors only forward to it.
 */
package unnamed;

public class MessageException2
    extends StringBase {
    public MessageException2() {
        super();
    }

    public MessageException2(String str) {
        super(str);
    }
}
