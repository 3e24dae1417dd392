package data.outofsynch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list held by a data object (for example a loan's interest rates). It wraps a plain list that
 * is persisted as the bean property "list"; changes are announced by the owner's monitor.
 */
public class OutOfSynchList implements Iterable {
    private List list = new ArrayList();

    public OutOfSynchList() {
    }

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }

    public Iterator iterator() {
        return list.iterator();
    }

    public int size() {
        return list.size();
    }

    public Object get(int index) {
        return list.get(index);
    }

    public void add(Object o) {
        list.add(o);
    }

    public boolean remove(Object o) {
        return list.remove(o);
    }
}
