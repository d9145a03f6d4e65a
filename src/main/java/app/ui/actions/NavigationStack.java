/*
 * Tracks MainActivity's page history as a list of entries, with the last entry being the page on
 * screen. Each push of a non-negative page, each pop and each reset ends in show. show picks the
 * top page, or page 0 when the list is empty, records emptiness in state and re-enables the main
 * list.
 */
package app.ui.actions;

import androidx.activity.OnBackPressedDispatcher;
import com.calteto.france.fm.gratuit.activities.MainActivity;
import java.util.ArrayList;

public final class NavigationStack {

    public final ArrayList<NavigationEntry> entries = new ArrayList<>();
    public final State state = new State();
    /**
     * pop is the dispatcher's fallback, run when a back press finds no enabled callback.
     */
    public final OnBackPressedDispatcher dispatcher = new OnBackPressedDispatcher(this::pop);
    public final MainActivity activity;

    public NavigationStack(MainActivity activity) {
        this.activity = activity;
    }

    public void push(NavigationEntry entry, boolean forward) {
        // A negative page is never stored; a UiActionTask in mode 0 runs in its place.
        if (entry.page < 0) {
            new UiActionTask(0, this, forward).run();
        } else {
            entries.add(entry);
            show();
        }
    }

    public void reset() {
        entries.clear();
        show();
    }

    public void setBusy(boolean busy) {
        activity.list.setEnabled(!busy);
    }

    public void pop() {
        entries.remove(entries.size() - 1);
        show();
    }

    public void show() {
        state.empty = entries.isEmpty();
        // An empty stack shows page 0, which is what reset leads to.
        activity.showPage(state.empty ? 0 : entries.get(entries.size() - 1).page);
        setBusy(false);
    }

    public static final class State {
        public boolean empty = true;
    }
}
