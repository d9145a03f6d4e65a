/*
 * Main screen with a drawer and one list whose contents depend on the current page: page 0 lists
 * categories and any other page lists playlists. A NavigationStack created by NavigationHelper
 * decides which page is shown and calls back into showPage. Both the drawer list and the main list
 * report to onItemClick, which tells them apart by parent view. A main-list tap opens a detail
 * screen with the matching id taken from a parallel resource array.
 */
package com.calteto.france.fm.gratuit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import com.calteto.france.fm.gratuit.R;
import com.calteto.france.fm.gratuit.services.RadioPlayerService;
import app.listeners.MainDialogClickListener;
import app.ui.actions.NavigationEntry;
import app.ui.actions.UiActionTask;
import base.BaseActivity;
import navigation.NavigationHelper;

public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public View overlay;
    public ListView list;
    public DrawerLayout drawer;
    public NavigationHelper navigation;
    /**
     * Set only by showPage and read by onItemClick to choose both the id array and the screen to
     * open.
     */
    public int page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        drawer = findViewById(R.id.drawer_layout);
        overlay = findViewById(R.id.overlay);
        list = findViewById(R.id.main_list);
        list.setOnItemClickListener(this);
        ((ListView) findViewById(R.id.drawer_list)).setOnItemClickListener(this);
        navigation = new NavigationHelper(this);
        // Resetting the stack runs show on an empty list, which puts page 0 in the list during
        // onCreate.
        navigation.currentStack().reset();
        getSharedViewModel().observe(this, new UiActionTask(3, this, true));
    }

    @Override
    public void onResume() {
        super.onResume();
        RadioPlayerService.currentActivity = this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent != list) {
            drawer.closeDrawers();
            // Drawer item 0 pushes page 1, the playlists; every other drawer item opens search.
            if (position == 0) navigation.currentStack().push(new NavigationEntry(navigation.currentStack(), 1, 0), true);
            else startActivity(new Intent(this, ActivitySearch.class));
            return;
        }
        // Ids and titles come from parallel arrays, so position n maps to ids[n]; on page 0 the
        // third category sends category_ids[2] as radioId.
        int[] ids = getResources().getIntArray(page == 0 ? R.array.category_ids : R.array.playlist_ids);
        startActivity(new Intent(this, page == 0 ? ActivityCategoryDetails.class : RadioListActivity.class)
                .putExtra("radioId", String.valueOf(ids[position]))
                .putExtra("radioName", (String) parent.getItemAtPosition(position)));
    }

    public void showPage(int page) {
        this.page = page;
        // Each call installs a fresh adapter, replacing the previous page's list.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(page == 0 ? R.array.categories : R.array.playlists)));
    }

    public void setConnected(boolean connected) {
        if (connected) {
            overlay.setVisibility(View.GONE);
        } else {
            // A lost connection asks the user through a dialog whose buttons use
            // MainDialogClickListener modes 1 and 2; a regained one only hides the overlay.
            new AlertDialog.Builder(this).setMessage(R.string.state_disconnected)
                    .setPositiveButton(android.R.string.ok, new MainDialogClickListener(this, 1))
                    .setNegativeButton(android.R.string.cancel, new MainDialogClickListener(this, 2)).show();
        }
    }

    public void resetUi() {
        drawer.closeDrawers();
        navigation.currentStack().reset();
    }

    public void finishApp() {
        // Sends the whole task to the background instead of finishing, so the activity is kept.
        moveTaskToBack(true);
    }

    public void handleBack() {
        // OK goes to MainDialogClickListener mode 0; cancel has a null listener, so it only
        // dismisses the dialog.
        new AlertDialog.Builder(this).setMessage(R.string.exit_question)
                .setPositiveButton(android.R.string.ok, new MainDialogClickListener(this, 0))
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
