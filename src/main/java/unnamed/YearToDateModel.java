package unnamed;

/**
 * The yearly totals report by parent category (Reports menu, PROP_YT_YRTLS): all accounts'
 * transactions grouped by the parent of their category, a year beside the year before.
 */
public class YearToDateModel extends YearlyCategoryDetailModel {

    public YearToDateModel(AppContext context, BaseAppModel app) {
        super(context, app);
    }

    protected String getBundle() { return "ytd"; }

    protected int getFilter() { return 0; }
}
