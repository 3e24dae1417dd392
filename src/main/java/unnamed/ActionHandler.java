package unnamed;

/**
 * Something the refresh command can redraw: the open chart registers itself under PROP_LAP_LAP and
 * ChartRefreshAction calls refresh on it.
 */
public interface ActionHandler {
    public void refresh();
}
