/*
 * Keeps one option-name list per AppContext, registered under the key PROP_USOPT_GO_NM, and
 * answers membership by binary search. getInstance creates and registers the registry on first use
 * and is synchronized across callers.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/*
 * Holds the sorted list of option names, searched with a binary search
 */

public class OptionRegistry extends PropertyStore {

    /**
     * The binarySearch result is defined only if the list is sorted in natural order.
     */
    public boolean contains(String optionName) {
        return Collections.binarySearch(getOptionNames(), optionName) >= 0;
    }

    public static synchronized OptionRegistry getInstance(AppContext context) {

        OptionRegistry registry = (OptionRegistry) lookup(context, "PROP_USOPT_GO_NM");

        if (registry == null) {
            registry = new OptionRegistry();
            register(context, "PROP_USOPT_GO_NM", registry);
        }


        if (registry == null) {
            throw new RuntimeException("get PROP_USOPT_GO_NM Gui Obs = " +
                                       registry);
        }


        return registry;
    }

    public List getOptionNames() {
		return (List)getValue();
	}
}
