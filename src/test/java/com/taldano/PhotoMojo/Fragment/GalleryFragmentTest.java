/*
 * Drives MainTabActivity under Robolectric against real files in the gallery folder. Each test
 * saves bitmaps, opens the activity and then acts through the grid's listeners and the action
 * mode's menu. Positions are found by title in GalleryFragment's static list, because folder
 * listing order is not fixed, and names are sorted before comparing. The main looper is idled so
 * that posted work lands before assertions. Started activities and dialogs are read back from
 * Robolectric's shadows.
 */
package com.taldano.PhotoMojo.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.taldano.PhotoMojo.Helpers.PhotoStorageHelper;
import com.taldano.PhotoMojo.ImageView.PlayPictureActivity;
import com.taldano.PhotoMojo.MainTabActivity;
import com.taldano.PhotoMojo.PhotoEditorApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tool.media.photo.editor.R;

/**
 * The gallery grid that MainTabActivity shows, and its selection's action mode.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {

    private MainTabActivity activity;
    private GridView grid;

    @Before
    public void freshGalleryFolder() {
        // FILE_PATH is read once per class loader; each test has external storage of its own.
        PhotoStorageHelper.FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/PhotoEditor";
    }

    /** Saves a 40x30 picture under each name into the gallery folder, then opens the gallery. */
    private void openGallery(String... names) {
        for (String name : names) {
            PhotoStorageHelper.savePhoto(name, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        }
        // setup() runs create, start, resume and visible, so the fragment's grid exists by the
        // time it is looked up.
        activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        grid = (GridView) activity.findViewById(R.id.gallery_grid);
    }

    /**
     * Idles the main looper first so pending list updates reach the adapter, then builds every
     * item fresh through getView with no recycled view and reads its title.
     */
    private List<String> gridNames() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            names.add(((TextView) item.findViewById(R.id.picture_title)).getText().toString());
        }
        Collections.sort(names);
        return names;
    }

    private int position(String name) {
        int pos = 0;
        // Scans for an exact title; a name that is absent runs pos past the end, and get throws,
        // failing the test.
        while (!GalleryFragment.pictures.get(pos).getTitle().equals(name)) {
            pos++;
        }
        return pos;
    }

    private View longPress(String name) {
        int pos = position(name);
        // Calls the long-click listener directly rather than simulating a touch, and passes the
        // position as the id too, matching getItemId; the returned child is kept for later
        // highlight checks.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(pos), pos, pos);
        return grid.getChildAt(pos);
    }

    private void tap(String name) {
        int pos = position(name);
        // performItemClick goes through the grid's OnItemClickListener, the same path a real tap
        // takes, so it covers both opening and selection toggling.
        grid.performItemClick(grid.getChildAt(pos), pos, pos);
    }

    private void clickAction(int id) {
        // Fires the item through the action mode's own menu, then idles the looper so posted
        // follow-ups such as dialogs or list refreshes have run.
        activity.getActionMode().getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean highlighted(View item) {
        // A selected item's background is a GradientDrawable; any other background, or none,
        // counts as not selected.
        return item.getBackground() instanceof GradientDrawable;
    }

    private AlertDialog latestDialog() {
        // Returns whichever dialog was shown last in this test, whether a delete confirmation or a
        // rename prompt.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void gridListsPicturesWithTheirNames() throws Exception {
        // Files written directly rather than through savePhoto need the folder to exist first.
        new File(PhotoStorageHelper.FILE_PATH).mkdirs();
        // The expected list drops notes.txt but keeps the empty old.bmp, so listing goes by file
        // name, not by whether the content decodes.
        new File(PhotoStorageHelper.FILE_PATH, "notes.txt").createNewFile();
        new File(PhotoStorageHelper.FILE_PATH, "old.bmp").createNewFile();
        openGallery("a.jpg", "b.png");
        assertEquals(Arrays.asList("a.jpg", "b.png", "old.bmp"), gridNames());
        ImageView image = grid.getChildAt(position("b.png")).findViewById(R.id.picture_image);
        // A width of 40 shows that the adapter decoded the saved bitmap.
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void galleryOpensEmptyWhenItsFolderCannotBeListed() throws Exception {
        new File(PhotoStorageHelper.FILE_PATH).getParentFile().mkdirs();
        // A plain file sits where the folder should be, so File.list on it yields null, and the
        // grid must still open with zero items.
        new File(PhotoStorageHelper.FILE_PATH).createNewFile();
        openGallery();
        assertEquals(0, grid.getCount());
    }

    @Test
    public void tapShowsThePicture() throws Exception {
        openGallery("a.png", "b.png");
        // Taken from the list rather than hard-coded, because listing order decides which name is
        // second.
        String second = GalleryFragment.pictures.get(1).getTitle();
        // Overwriting with a 7x9 bitmap means a width of 7 can only come from decoding at play
        // time.
        PhotoStorageHelper.savePhoto(second, Bitmap.createBitmap(7, 9, Bitmap.Config.ARGB_8888));
        tap(second);
        Intent play = shadowOf(activity).getNextStartedActivity();
        // The started intent is fed to a real player, so the "pos" extra travels exactly as the
        // gallery sent it.
        PlayPictureActivity player = Robolectric.buildActivity(PlayPictureActivity.class, play).setup().get();
        PhotoEditorApplication application = (PhotoEditorApplication) player.getApplication();
        // Shutting the pool down and awaiting termination makes sure the background decode has
        // finished; idling the looper then runs the posted setImageBitmap.
        application.getThreadPool().shutdown();
        assertTrue(application.getThreadPool().awaitTermination(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        // setContentView(imageView) makes the ImageView the only child of the content frame.
        ImageView shown = (ImageView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(7, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void selectionDrivesTheActionMode() {
        openGallery("a.png", "b.png", "c.png");
        View a = longPress("a.png");
        assertTrue(highlighted(a));
        // The first long-press starts the mode, and the title counts selected over total: one of
        // three gives 1/3.
        assertEquals("1/3", activity.getActionMode().getTitle());
        Menu menu = activity.getActionMode().getMenu();
        // Edit, rename and send act on a single picture, so they are visible only while exactly
        // one item is selected.
        for (int id : new int[] {R.id.action_edit, R.id.action_rename, R.id.action_send}) {
            assertTrue(menu.findItem(id).isVisible());
        }
        // While the mode is active, a tap toggles selection instead of opening the player.
        tap("b.png");
        View b = grid.getChildAt(position("b.png"));
        assertTrue(highlighted(b));
        assertEquals("2/3", activity.getActionMode().getTitle());
        // With two items selected, the single-picture actions hide and only delete stays.
        for (int id : new int[] {R.id.action_edit, R.id.action_rename, R.id.action_send}) {
            assertFalse(menu.findItem(id).isVisible());
        }
        assertTrue(menu.findItem(R.id.action_delete).isVisible());

        tap("a.png");
        assertEquals("1/3", activity.getActionMode().getTitle());
        assertFalse(highlighted(a));
        // Long-pressing the last selected item deselects it; with nothing left, the mode ends and
        // the stored mode goes back to null.
        longPress("b.png");
        assertNull(activity.getActionMode());
        assertFalse(highlighted(b));
        // No tap in this sequence opened the player.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cancelAndBackEndTheModeAndClearHighlights() {
        openGallery("a.png", "b.png");
        View a = longPress("a.png");
        longPress("b.png");
        // Cancel ends the mode with two items selected and clears every highlight.
        clickAction(R.id.action_cancel);
        assertNull(activity.getActionMode());
        assertFalse(highlighted(a));

        longPress("a.png");
        // Back is sent as a down and up pair, the way a key press arrives, and it must close the
        // mode rather than the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(activity.getActionMode());
        assertFalse(highlighted(a));
        assertFalse(activity.isFinishing());
        // With the mode gone, a tap opens the player again.
        tap("a.png");
        assertEquals(PlayPictureActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sendSharesTheFile() {
        openGallery("a.png", "b.png");
        longPress("b.png");
        clickAction(R.id.action_send);
        // The share goes through a chooser that wraps ACTION_SEND; the type is image/jpeg even for
        // the .png file, and the stream is a file URI into the gallery folder.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.operation_send_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("file://" + PhotoStorageHelper.FILE_PATH + "/b.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void editHandsThePictureToEditors() {
        openGallery("a.png", "b.png");
        longPress("a.png");
        clickAction(R.id.action_edit);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(Uri.fromFile(new File(PhotoStorageHelper.FILE_PATH, "a.png")), edit.getData());
        assertEquals("image/*", edit.getType());
    }

    @Test
    public void deleteAsksAndRemovesOnlyOnConfirm() {
        openGallery("a.png", "b.png", "c.png");
        View a = longPress("a.png");
        clickAction(R.id.action_delete);
        // Cancelling the confirmation keeps all three files and still ends the selection.
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Counting raw folder entries checks the disk, not just the grid.
        assertEquals(3, new File(PhotoStorageHelper.FILE_PATH).list().length);
        assertFalse(highlighted(a));

        longPress("a.png");
        longPress("c.png");
        clickAction(R.id.action_delete);
        AlertDialog confirm = latestDialog();
        assertEquals(activity.getString(R.string.operation_delete_confirm_message), shadowOf(confirm).getMessage());
        // Confirming deletes both selected files; the grid and the folder both end with only
        // b.png, and the dialog closes.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList("b.png"), gridNames());
        assertEquals(Arrays.asList("b.png"), Arrays.asList(new File(PhotoStorageHelper.FILE_PATH).list()));
        assertFalse(latestDialog().isShowing());
    }

    /** Long-presses name, picks rename, types text into the dialog and presses OK. */
    private AlertDialog rename(String name, String text) {
        longPress(name);
        clickAction(R.id.action_rename);
        AlertDialog dialog = latestDialog();
        // The title and message come from string resources, and the field starts out holding the
        // current name.
        assertEquals(activity.getString(R.string.operation_rename), shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.operation_rename_message), shadowOf(dialog).getMessage());
        // The dialog's view is cast straight to EditText, so the input must be the whole view and
        // not sit inside a layout.
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals(name, input.getText().toString());
        input.setText(text);
        // OK goes through the button's click listener; idling afterwards lets any refresh land
        // before the caller checks isShowing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void renameRenamesTheFile() {
        openGallery("a.png", "b.png");
        // A closed dialog means the listener accepted the new name.
        assertFalse(rename("a.png", "z.png").isShowing());
        assertEquals(Arrays.asList("b.png", "z.png"), gridNames());
        // Both sides of the rename are checked on disk: the new file exists and the old one is
        // gone.
        assertTrue(new File(PhotoStorageHelper.FILE_PATH, "z.png").exists());
        assertFalse(new File(PhotoStorageHelper.FILE_PATH, "a.png").exists());
    }

    @Test
    public void renameWithEmptyTextOrAGoneFileKeepsTheDialog() {
        openGallery("a.png", "b.png");
        // Empty text is refused: the dialog stays open and the grid is unchanged.
        assertTrue(rename("a.png", "").isShowing());
        assertEquals(Arrays.asList("a.png", "b.png"), gridNames());

        // Deleting b.png behind the gallery's back makes the rename fail on disk while the grid
        // still lists the name.
        new File(PhotoStorageHelper.FILE_PATH, "b.png").delete();
        assertTrue(rename("b.png", "y.png").isShowing());
        // After the failure, the latest dialog's message reads fail_to_rename.
        assertEquals(activity.getString(R.string.fail_to_rename), shadowOf(latestDialog()).getMessage());
        assertFalse(new File(PhotoStorageHelper.FILE_PATH, "y.png").exists());
    }
}
