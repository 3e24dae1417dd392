package unnamed;

import java.util.Collections;
import java.util.List;

/*
 * Holds the sorted list of option names, searched with a binary search
 */

public class OptionRegistry extends PropertyStore {

    /**
     * The binary search is only meaningful if the option name list is sorted in ascending natural
     * order.
     */
    public boolean contains(String optionName) {
        return Collections.binarySearch(getOptionNames(), optionName) >= 0;
    }

    /**
     * Synchronized so that concurrent first calls cannot each create and register a separate
     * instance under the same key.
     */
    public static synchronized OptionRegistry getInstance(AppContext al) {

        OptionRegistry obs = (OptionRegistry) lookup(al, "PROP_USOPT_GO_NM");

        if (obs == null) {
            obs = new OptionRegistry();
            register(al, "PROP_USOPT_GO_NM", obs);
        }


        if (obs == null) {
            throw new RuntimeException("get PROP_USOPT_GO_NM Gui Obs = " +
                                       obs);
        }


        return obs;
    }

    public List getOptionNames() {
		return (List)getValue();
	}
}
