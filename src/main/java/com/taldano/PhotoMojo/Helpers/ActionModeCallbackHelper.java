/*
 * Connects an ActionBarSherlock contextual action bar to a GalleryFragment's multi-selection. The
 * menu is inflated once when the mode is created, and edit, rename and send stay visible only
 * while exactly one picture is selected. Each handled item calls the matching fragment operation
 * and then ends the mode. Ending the mode in any way clears the selection and sets the activity's
 * action mode back to null. The Context must be a MainTabActivity, because it is cast to one for
 * the menu inflater and on destroy.
 */
package com.taldano.PhotoMojo.Helpers;

import android.content.Context;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.taldano.PhotoMojo.Fragment.GalleryFragment;
import com.taldano.PhotoMojo.MainTabActivity;

import tool.media.photo.editor.R;

public class ActionModeCallbackHelper {
	public static class ModeCallback implements ActionMode.Callback {
		private Context mContext;
		/**
		 * Kept from onCreateActionMode so that onPrepareActionMode toggles items on the inflated
		 * menu.
		 */
		private Menu mMenu;
		GalleryFragment mFatherFragment;

		public ModeCallback(Context c, GalleryFragment fatherFrag) {
			mContext = c;
			mFatherFragment = fatherFrag;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode,
				Menu menu) {
			MenuInflater inflater = ((MainTabActivity) mContext)
					.getSupportMenuInflater();
			mMenu = menu;
			inflater.inflate(R.menu.actionbar_operation_menu, mMenu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode,
				Menu menu) {
			// The title shows the selected count over the total, so 3 selected of 12 pictures
			// reads "3/12".
			mode.setTitle(mFatherFragment.selectedPics.size() + "/"
					+ GalleryFragment.pictures.size());
			if (mFatherFragment.selectedPics.size() == 1) {
				mMenu.findItem(R.id.action_edit).setVisible(true);
				mMenu.findItem(R.id.action_rename).setVisible(true);
				mMenu.findItem(R.id.action_send).setVisible(true);
			} else {
				mMenu.findItem(R.id.action_edit).setVisible(false);
				mMenu.findItem(R.id.action_rename).setVisible(false);
				mMenu.findItem(R.id.action_send).setVisible(false);
			}
			return true;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode,
				MenuItem item) {
			switch (item.getItemId()) {
			case R.id.action_edit:
				mFatherFragment.onOperationEdit();
				mode.finish();
				break;
			case R.id.action_delete:
				mFatherFragment.onOperationDelete();
				mode.finish();
				break;
			case R.id.action_send:
				mFatherFragment.onOperationSend();
				mode.finish();
				break;
			case R.id.action_rename:
				mFatherFragment.onOperationRename();
				mode.finish();
				break;
			case R.id.action_cancel:
				mFatherFragment.clearSelection();
				mode.finish();
				break;
			default:
				break;
			}
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			mFatherFragment.clearSelection();
			((MainTabActivity) mContext).setActionMode(null);
		}
	}
}
