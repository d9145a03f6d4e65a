/*
 * One entry of NavigationStack, carrying the page index that show hands to MainActivity.showPage.
 */
package app.ui.actions;

public final class NavigationEntry {

    public final int page;

    public NavigationEntry(NavigationStack stack, int page, int position) {
        this.page = page;
    }
}
