/*
 * Shows the stored photos in a grid and lets the user select some of them to edit, play, delete,
 * rename or share. The pictures live in a static list that getAllPicture clears and refills from
 * PhotoStorageHelper. The adapter and the click handlers both index into that list by grid
 * position. A click or long click goes through highlightPicture, which adds or removes the picture
 * in selectedPics and starts, refreshes or ends the action mode. The onOperation methods act on
 * that selection, and the ones that change storage call updateGalleryView to reload the list.
 */
package com.taldano.PhotoMojo.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.actionbarsherlock.view.ActionMode;
import com.taldano.PhotoMojo.Helpers.ActionModeCallbackHelper;
import com.taldano.PhotoMojo.Helpers.PhotoEditorHelper;
import com.taldano.PhotoMojo.Helpers.PhotoStorageHelper;
import com.taldano.PhotoMojo.Helpers.PictureAdapter;
import com.taldano.PhotoMojo.Helpers.PictureInfo;
import com.taldano.PhotoMojo.Helpers.TextInputDialog;
import com.taldano.PhotoMojo.ImageView.PlayPictureActivity;
import com.taldano.PhotoMojo.MainTabActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tool.media.photo.editor.R;

public class GalleryFragment extends Fragment {
    /**
     * Static, so the static getAllPicture refills the same list the adapter was built from;
     * onCreateView builds a new adapter each time the view is created.
     */
    public static PictureAdapter adapter;
    public static List<PictureInfo> pictures = new ArrayList<PictureInfo>();
    public Activity mActivity;
    private View mRootView;
    private ProgressDialog progressDialog;
    /**
     * Keyed by picture title, so two pictures with the same title share one entry; the value is
     * the grid cell whose border was set, kept so it can be reset later.
     */
    public Map<String, View> selectedPics;
    /**
     * Taken from or stored on MainTabActivity in showActionMode, and ended when the selection
     * empties or the fragment pauses.
     */
    ActionMode actionMode = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.gallery_grid, container, false);
        mActivity = getActivity();

        selectedPics = new HashMap<String, View>();
        pictures = getAllPicture();
        adapter = new PictureAdapter(mActivity, pictures);
        GridView grid = mRootView.findViewById(R.id.gallery_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With nothing selected, a tap opens the picture at that position; once a
                // selection exists, taps toggle selection instead.
                if (selectedPics.isEmpty()) {
                    onOperationPlay(position);
                } else {
                    String title = pictures.get(position).getTitle();
                    if (selectedPics.containsKey(title)) {
                        highlightPicture(title, view, false);
                    } else {
                        highlightPicture(title, view, true);
                    }
                }
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long click always toggles, so it is how the first selection starts; returning
                // true consumes the event so onItemClick is not also called.
                String title = pictures.get(position).getTitle();
                if (selectedPics.containsKey(title)) {
                    highlightPicture(title, view, false);
                } else {
                    highlightPicture(title, view, true);
                }
                return true;
            }
        });
        return mRootView;
    }

    // Collect the stored images as PictureInfo entries
    public static List<PictureInfo> getAllPicture() {
        // Clears and refills the one static list rather than making a new one; if storage returns
        // no names it is returned empty.
        pictures.clear();

        String[] title = PhotoStorageHelper.getImageNames();
        if (title == null) {
            return pictures;
        }
        String[] imagePath = new String[title.length];
        for (int i = 0; i < title.length; i++) {
            // For example, the name "a.jpg" becomes FILE_PATH, the platform separator, then
            // "a.jpg".
            imagePath[i] = PhotoStorageHelper.FILE_PATH + File.separatorChar
                    + title[i];
        }

        for (int i = 0; i < imagePath.length; i++) {
            pictures.add(new PictureInfo(title[i], imagePath[i]));
        }

        return pictures;
    }


    // For updating the view after an operation. This will get the latest data from the
    // storage and display it
    public void updateGalleryView() {
        // Dismisses the progress dialog that the delete confirmation shows just before calling
        // this.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        adapter.refreshPictures(getAllPicture());
        adapter.notifyDataSetChanged();
    }

    // To get all the selected pictures in a list
    public List<PictureInfo> getSelectedPictures() {
        // Result follows the grid order of pictures, not the order of selection, so "first
        // selected" in the operations below means first in the grid.
        List<PictureInfo> selPictures = new ArrayList<>();
        for (PictureInfo picTemp : pictures) {
            String title = picTemp.getTitle();
            if (selectedPics.containsKey(title)) {
                selPictures.add(picTemp);
            }
        }
        return selPictures;
    }

    // To clear the selection in the view
    @Override
    public void onPause() {
        super.onPause();
        clearSelection();
        if(actionMode!=null){
            actionMode.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // To clear the selection in the view
    public void clearSelection() {
        // Only cells still in the map get their border reset, and the map is then replaced by an
        // empty one; the action mode is not ended here, so callers do that separately.
        for (View view : selectedPics.values()) {
            view.setBackgroundResource(android.R.color.transparent);
        }
        selectedPics = new HashMap<String, View>();
    }

    private void highlightPicture(String title, View view, boolean highlight) {
        if (highlight) {
            selectedPics.put(title, view);
            view.setBackgroundResource(R.drawable.blue_border);

            showActionMode();
        } else {
            // Resets the view stored when the picture was selected, which is the one whose border
            // was set.
            view = selectedPics.remove(title);
            view.setBackgroundResource(android.R.color.transparent);

            // Ends the action mode when the last picture is deselected; otherwise invalidates it
            // so its menu is prepared again.
            if (selectedPics.size() == 0) {
                if (actionMode != null) {
                    actionMode.finish();
                }
            } else {
                if (actionMode != null) {
                    actionMode.invalidate();
                }
            }
        }
    }
    public void showActionMode() {
        // Reuses an action mode already held by MainTabActivity; otherwise starts one whose
        // callback gets this fragment, and stores it on the activity so later calls find it.
        actionMode = ((MainTabActivity) mActivity).getActionMode();
        if (actionMode == null) {
            actionMode = ((MainTabActivity) mActivity).startActionMode(new ActionModeCallbackHelper.ModeCallback(mActivity, this));
            ((MainTabActivity) mActivity).setActionMode(actionMode);
        } else {
            actionMode.invalidate();
        }
    }
    //this is the progress Dialog which is used mainly for the delete operation
    private void showProgress(final String msg) {
        // Indeterminate and not cancelable, so it stays until updateGalleryView dismisses it and
        // clears the field.
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage(msg);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    //launch the photo editor with the first selected photo
    public void onOperationEdit() {
        // Does nothing with no selection; otherwise opens the editor on the path of the first
        // selected picture.
        if (selectedPics.size() != 0) {
            PictureInfo selPic = this.getSelectedPictures().get(0);
            PhotoEditorHelper.launchEditorWithImagePath(mActivity, selPic.getImagePath());
        }
    }

    //go to play photo
    public void onOperationPlay(int pos) {
        Intent intent = new Intent();
        intent.setClass(mActivity, PlayPictureActivity.class);
        Bundle bundle = new Bundle();
        // The position indexes the grid order of the static list and reaches PlayPictureActivity
        // as "pos".
        bundle.putInt("pos", pos);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void onOperationDelete() {
        doOperationDelete(getSelectedPictures());
    }

    private void doOperationDelete(final List<PictureInfo> selectedPicList) {
        // Copied when the dialog is built, so the confirm handler works on the pictures chosen at
        // that moment.
        final ArrayList<PictureInfo> selectedFiles = new ArrayList<PictureInfo>(selectedPicList);
        Dialog dialog = new AlertDialog.Builder(mActivity)
                .setMessage(mActivity.getString(R.string.operation_delete_confirm_message))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        // Progress and reload happen only when Delete reports success; the
                        // selection is cleared either way.
                        if (PhotoStorageHelper.Delete(selectedFiles)) {
                            showProgress(mActivity.getString(R.string.operation_deleting));
                            updateGalleryView();
                        }
                        clearSelection();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearSelection();
                    }
                }).create();
        dialog.show();
    }

    //Rename the first selected photo
    public void onOperationRename() {
        if (selectedPics.size() != 0) {
            // Takes the picture before clearSelection empties the map; the dialog starts with its
            // current title.
            final PictureInfo selPic = this.getSelectedPictures().get(0);
            clearSelection();
            TextInputDialog dialog = new TextInputDialog(mActivity, mActivity.getString(R.string.operation_rename), mActivity.getString(R.string.operation_rename_message),
                    selPic.getTitle(), new TextInputDialog.OnFinishListener() {
                @Override
                public boolean onFinish(String text) {
                    // The result goes back to the dialog: true only after a successful rename.
                    return doRename(selPic, text);
                }
            });
            dialog.show();
        }
    }

    private boolean doRename(PictureInfo picture, String title) {

        // An empty name returns false without touching storage or showing the error alert.
        if (TextUtils.isEmpty(title)) {
            return false;
        }

        // The in-memory title changes only after storage reports success, then the grid is
        // reloaded; on failure an alert is shown and false returned.
        if (PhotoStorageHelper.Rename(picture, title)) {
            picture.setTitle(title);
            updateGalleryView();
            return true;
        } else {
            new AlertDialog.Builder(mActivity)
                    .setMessage(mActivity.getString(R.string.fail_to_rename))
                    .setPositiveButton(R.string.confirm, null)
                    .create().show();
        }
        return false;
    }

    public void onOperationSend() {
        if (selectedPics.size() != 0) {
            PictureInfo selPic = getSelectedPictures().get(0);
            Uri imageUri = Uri.parse("file://" + selPic.getImagePath());

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("image/jpeg");
            startActivity(Intent.createChooser(shareIntent, this.getString(R.string.operation_send_title)));
        }
    }
}
