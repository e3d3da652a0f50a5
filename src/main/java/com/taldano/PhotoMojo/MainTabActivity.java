/*
 * Hosts GalleryFragment in the content view. It stores the action mode as plain state, so callers
 * can read it and set it back to null when the mode ends.
 */
package com.taldano.PhotoMojo;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.taldano.PhotoMojo.Fragment.GalleryFragment;

/**
 * Main screen: shows the gallery and keeps the action mode that its selection started.
 */
public class MainTabActivity extends SherlockFragmentActivity {
    private ActionMode actionMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second gallery.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new GalleryFragment()).commit();
        }
    }

    public ActionMode getActionMode() {
        return actionMode;
    }

    public void setActionMode(ActionMode actionMode) {
        this.actionMode = actionMode;
    }
}
