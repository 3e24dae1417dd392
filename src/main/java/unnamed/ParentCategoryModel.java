package unnamed;

import app.io.data.AppDataObject;

import bank.category.ParentCategoryList;

import java.util.List;
import java.util.Observer;

/**
 * Keeps the parent categories (a ParentCategoryList) in the data file under PROP_PCTGL_KNM;
 * registered as PROP_20_PCTGL_DMC_NM. A new file starts with none: the category list creates
 * the parents it names. Observers hear of every change to the parents.
 */
public class ParentCategoryModel extends AppDataProvider {

    public ParentCategoryModel(AppContext context, ModelRegistry registry) {
        super(context, registry);
    }

    public String getKey() {
        return "PROP_PCTGL_KNM";
    }

    public AppDataObject getAppDataObject() {
        return new ParentCategoryList();
    }

    public ParentCategoryList getParentCategoryList() {
        return (ParentCategoryList) getValue();
    }

    /** The parent categories, sorted by name. */
    public List getParentCategories() {
        ParentCategoryList list = getParentCategoryList();
        list.sort();
        return list;
    }

    public List getParentList() {
        return getParentCategories();
    }

    public void addChangeObserver(Observer o) {
        addListener(o);
    }

    /** Tells the observers that the parent categories changed. */
    public void notifyChanged() {
        getParentCategoryList().notifyDataChangeObservers();
    }
}
