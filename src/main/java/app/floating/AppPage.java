package app.floating;

/**
 * One page of the app grid, known only by its index.
 */
public class AppPage {

    /**
     * Items whose pageIndex equals this value belong to this page.
     */
    public int pageIndex;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
