/*
 * Exercises the lists screen through its UI: display, search, create, edit, copy, delete, lock,
 * share, drag, backup save and load, and back navigation. Each test seeds lists and notes with
 * Helpers, then calls start() to build ListsActivity and wait until loadingInProgress clears. It
 * acts through Ui taps and typing on the current dialog. row() lays the RecyclerView out on a tall
 * 1080×4000 area so every seeded row has a bound holder. Results are checked both on screen with
 * shownTitles and in storage with storedTitles, and the two orders must agree.
 */
package com.daltetro.lists.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.util.Helpers;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.lists.adapter.ListsAdapter;
import app.model.ListItem;
import app.model.NoteItem;
import app.note.ui.NoteListFragment;

import com.daltetro.lists.R;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ListsScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ListsActivity> controller;
    private ListsActivity activity;

    private ListItem list(String title, String password, int color, int position) {
        // The date is offset by position, so each list has its own timestamp. Position is the
        // stored sort key, so lists appear in position order, not insertion order.
        ListItem item = new ListItem(Helpers.newId(), title, 1700000000000L + position, password, color, position);
        Helpers.insertList(app, item);
        return item;
    }

    private void note(ListItem list, String text, String comment, double amount, String units, double price,
                      int position, String... images) {
        Helpers.insertNote(app, new NoteItem(Helpers.newId(), list.id, text, comment, amount, units, price, false, -1, position,
                new ArrayList<>(Arrays.asList(images))));
    }

    private void start() {
        controller = Robolectric.buildActivity(ListsActivity.class).setup();
        activity = controller.get();
        // Loading is asynchronous. Reading rows before loadingInProgress turns false would see an
        // empty or stale adapter.
        Ui.idleUntil(() -> !activity.loadingInProgress);
    }

    private ListsAdapter.ListHolder row(int position) {
        RecyclerView rv = activity.recyclerView;
        // 4000 pixels tall so every seeded row is laid out. A row outside the area would have no
        // holder, and row() would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return (ListsAdapter.ListHolder) rv.findViewHolderForAdapterPosition(position);
    }

    private List<String> shownTitles() {
        List<String> titles = new ArrayList<>();
        // Reads titles from the laid-out holders, so it checks what is drawn rather than the
        // adapter's data.
        for (int i = 0; i < activity.listAdapter.getItemCount(); i++) titles.add(row(i).titleView.getText().toString());
        return titles;
    }

    private List<String> storedTitles() {
        List<String> titles = new ArrayList<>();
        for (ListItem item : Helpers.getLists(app, "")) titles.add(item.title);
        return titles;
    }

    /**
     * Opens the row's more menu and taps one action in the dialog it shows.
     */
    private void popup(int position, int action) {
        row(position).moreIcon.performClick();
        Ui.tap(action);
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private boolean dialogShows(int text) {
        // Matches on the visible text of the latest dialog, which tells apart several dialogs that
        // share the same layout ids.
        return Ui.dialog() != null && Ui.dialog().isShowing()
                && ShadowView.innerText(Ui.dialog().getWindow().getDecorView()).contains(app.getString(text));
    }

    @Test
    public void listsShowInStoredOrderWithTitleDateNotesLockImagesAndColour() {
        ListItem shop = list("Shop", "", 3, 1);
        // A non-empty password marks Work as locked. Position 0 puts it before Shop even though it
        // is inserted second.
        list("Work", "cHc=\n", 0, 0);
        note(shop, "milk", "", 0, "", 0, 0, "/sdcard/a.jpg");
        note(shop, "bread", "", 0, "", 0, 1);
        start();
        // Lists are laid out as staggered cards in two columns.
        assertEquals(2, ((StaggeredGridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("Work", "Shop"), shownTitles());
        ListsAdapter.ListHolder shopRow = row(1);
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(shop.date), shopRow.dateView.getText().toString());
        assertEquals("Notes: 2", shopRow.notesView.getText().toString());
        assertEquals(View.GONE, shopRow.lockIcon.getVisibility());
        assertEquals(View.VISIBLE, shopRow.imagesIcon.getVisibility());
        // Colour 3 selects the list_3 drawable as the row background.
        assertEquals(R.drawable.list_3, shadowOf(shopRow.layout.getBackground()).getCreatedFromResId());
        assertEquals("Notes: 0", row(0).notesView.getText().toString());
        assertEquals(View.VISIBLE, row(0).lockIcon.getVisibility());
        assertEquals(View.GONE, row(0).imagesIcon.getVisibility());
    }

    @Test
    public void searchFiltersListsAndKeepsQueryForMainScreen() {
        list("Milk run", "", 0, 0);
        list("Work", "", 1, 1);
        list("Buy MILK", "", 2, 2);
        start();
        // Matching ignores case and looks for the query inside the title: milk matches Milk run
        // and Buy MILK but not Work.
        activity.searchView.setQuery("milk", false);
        Ui.idleUntil(() -> !activity.loadingInProgress);
        assertEquals(Arrays.asList("Milk run", "Buy MILK"), shownTitles());
        // Stopping stores the query in MY_PREFS, where MainActivity reads it. Its pager then holds
        // only the 2 matches, and the counter starts at 1/2.
        controller.pause().stop();
        assertEquals("milk", app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getString("textSearch", null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        assertEquals(2, main.pagerAdapter.getCount());
        assertEquals("1/2", main.pageCountView.getText().toString());

        controller.start().resume();
        // An empty query brings back all three lists in position order.
        activity.searchView.setQuery("", false);
        Ui.idleUntil(() -> !activity.loadingInProgress);
        assertEquals(Arrays.asList("Milk run", "Work", "Buy MILK"), shownTitles());
    }

    @Test
    public void createListNeedsTitleAndGoesToBottomOrTopWithItsColour() {
        list("Old", "", 0, 0);
        start();
        activity.createListText.performClick();
        // Confirming with no title toasts and keeps the dialog open, so the next typing goes into
        // the same dialog.
        Ui.tap(R.id.button);
        assertEquals(app.getString(R.string.write_a_title), toast());
        Ui.type(R.id.editText, "Bottom");
        // view4 picks colour 4, which is checked on the stored list below.
        Ui.tap(R.id.view4);
        Ui.tap(R.id.button);
        activity.createListImage.performClick();
        Ui.type(R.id.editText, "Top");
        // With checkBox ticked the new list goes first. The earlier one, created without it, went
        // last.
        Ui.tap(R.id.checkBox);
        Ui.tap(R.id.button);
        assertEquals(Arrays.asList("Top", "Old", "Bottom"), shownTitles());
        assertEquals(View.GONE, row(0).lockIcon.getVisibility());
        List<ListItem> stored = Helpers.getLists(app, "");
        assertEquals(Arrays.asList("Top", "Old", "Bottom"), storedTitles());
        assertEquals(4, stored.get(2).color);
        // The new list has an empty-string password and shows no lock icon.
        assertEquals("", stored.get(0).password);
    }

    @Test
    public void lockAsksPasswordTwiceAndLockedListOffersOnlyUnlockWhichChecksIt() {
        list("Shop", "", 2, 0);
        start();
        popup(0, R.id.imageViewLock);
        // An empty password is rejected first, then a mismatched confirmation. Only matching
        // entries close the dialog and lock the list.
        Ui.tap(R.id.button);
        assertEquals(app.getString(R.string.write_password), toast());
        Ui.type(R.id.editTextPassword, "pw");
        Ui.type(R.id.editTextConfirmPassword, "px");
        Ui.tap(R.id.button);
        assertEquals(app.getString(R.string.passwords_do_not_match), toast());
        Ui.type(R.id.editTextConfirmPassword, "pw");
        Ui.tap(R.id.button);
        assertFalse(Ui.dialog().isShowing());
        assertEquals(View.VISIBLE, row(0).lockIcon.getVisibility());
        String stored = Helpers.getLists(app, "").get(0).password;
        // The stored value must differ from plain Base64 of the entry in both wrap modes. The page
        // must still accept pw and show its content.
        assertNotEquals(Base64.encodeToString("pw".getBytes(), Base64.DEFAULT), stored);
        assertNotEquals(Base64.encodeToString("pw".getBytes(), Base64.NO_WRAP), stored);
        NoteListFragment page = Robolectric.buildActivity(MainActivity.class).setup().get().pageFragment;
        page.passwordField.setText("pw");
        page.check.performClick();
        assertEquals(View.VISIBLE, page.contentLayout.getVisibility());

        // A locked list's menu hides lock, edit, copy, share and delete, leaving unlock.
        row(0).moreIcon.performClick();
        for (int id : new int[]{R.id.imageViewLock, R.id.imageViewEdit, R.id.imageViewCopy, R.id.imageViewShare,
                R.id.imageViewDelete}) {
            assertEquals(View.GONE, Ui.dialog().findViewById(id).getVisibility());
        }
        Ui.tap(R.id.imageViewUnlock);
        Ui.tap(R.id.button);
        assertEquals(app.getString(R.string.write_password), toast());
        // The check is case sensitive: PW toasts wrong_password and keeps the dialog open for
        // another try.
        Ui.type(R.id.editTextPassword, "PW");
        Ui.tap(R.id.button);
        assertEquals(app.getString(R.string.wrong_password), toast());
        assertTrue(Ui.dialog().isShowing());
        Ui.type(R.id.editTextPassword, "pw");
        Ui.tap(R.id.button);
        assertEquals(View.GONE, row(0).lockIcon.getVisibility());
        // Unlocking clears the stored password back to the empty string.
        assertEquals("", Helpers.getLists(app, "").get(0).password);
    }

    /** Draws root over red, with view shown and then hidden, and returns both pixels at view's x, y. */
    private static int[] shownAndHidden(View root, View view, int x, int y) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // Maps a point given in view's coordinates into root's coordinates by adding every
        // ancestor's offset. A zero-size rect is enough to carry one point.
        Rect at = new Rect(x, y, x, y);
        ((ViewGroup) root).offsetDescendantRectToMyCoords(view, at);
        int[] pixels = new int[2];
        // Pass 0 draws with the view visible and pass 1 after hiding it. INVISIBLE keeps the
        // layout unchanged, so the same pixel is compared both times.
        for (int i = 0; i < 2; i++) {
            Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            // Red underneath shows through wherever nothing opaque is drawn on top.
            screen.eraseColor(Color.RED);
            root.draw(new Canvas(screen));
            pixels[i] = screen.getPixel(at.left, at.top);
            view.setVisibility(View.INVISIBLE);
        }
        return pixels;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void holesInListRowsAndListDialogsShowWhatLiesBehind() {
        list("Shop", "", 2, 0);
        start();
        View screen = activity.getWindow().getDecorView();
        // Pixel (6, 5) lies in the row's corner. Equal values mean the row draws nothing there, so
        // whatever lies behind shows through.
        int[] pixels = shownAndHidden(screen, row(0).layout, 6, 5);
        assertEquals(pixels[1], pixels[0]);
        activity.createListText.performClick();
        // The same check runs for the create dialog's viewWithHole at (12, 10).
        pixels = shownAndHidden(Ui.dialog().getWindow().getDecorView(), Ui.dialog().findViewById(R.id.viewWithHole), 12, 10);
        assertEquals(pixels[1], pixels[0]);
    }

    @Test
    public void popupEditsCopiesWithNotesAndDeletesWithNotes() {
        ListItem shop = list("Shop", "", 2, 0);
        note(shop, "milk", "fresh", 2, "l", 1.5, 0);
        list("Work", "", 1, 1);
        start();
        popup(0, R.id.imageViewEdit);
        // Editing rejects an empty title the same way creating does.
        Ui.type(R.id.editText, "");
        Ui.tap(R.id.button);
        assertEquals(app.getString(R.string.write_a_title), toast());
        Ui.type(R.id.editText, "Market");
        // view5 picks colour 5.
        Ui.tap(R.id.view5);
        Ui.tap(R.id.button);
        assertEquals("Market", row(0).titleView.getText().toString());
        assertEquals(5, Helpers.getLists(app, "").get(0).color);

        popup(0, R.id.imageViewCopy);
        EditText copyTitle = (EditText) Ui.dialog().findViewById(R.id.editText);
        // The copy dialog is pre-filled with Copy of followed by the title.
        assertEquals("Copy of Market", copyTitle.getText().toString());
        Ui.type(R.id.editText, "");
        Ui.tap(R.id.button);
        assertEquals(app.getString(R.string.write_a_title), toast());
        Ui.type(R.id.editText, "Copy of Market");
        Ui.tap(R.id.button);
        // Copying finishes asynchronously, so the test waits for the item count to reach 3.
        Ui.idleUntil(() -> activity.listAdapter.getItemCount() == 3);
        // The copy is appended at the end and keeps the source's colour and notes.
        assertEquals(Arrays.asList("Market", "Work", "Copy of Market"), shownTitles());
        ListItem copy = Helpers.getLists(app, "").get(2);
        assertEquals(5, copy.color);
        NoteItem copied = Helpers.getNotes(app, copy.id).get(0);
        assertEquals("milk", copied.text);
        assertEquals(2, copied.amount, 0);

        popup(0, R.id.imageViewDelete);
        // Deleting a list also deletes its notes, while the copy's note is left untouched.
        Ui.tap(R.id.button);
        assertEquals(Arrays.asList("Work", "Copy of Market"), shownTitles());
        assertEquals(Arrays.asList("Work", "Copy of Market"), storedTitles());
        assertTrue(Helpers.getNotes(app, shop.id).isEmpty());
        assertEquals(1, Helpers.getNotes(app, copy.id).size());
    }

    @Test
    public void shareSendsTitleNumberedNotesAmountsAndTotalThroughChooser() {
        ListItem shop = list("Shop", "", 0, 0);
        note(shop, "milk", "fresh", 2, "l", 1.5, 0);
        note(shop, "bread", "", 3, "pcs", 0, 1);
        // Registers one activity for text/plain sends, so the share intent has a target.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "mail";
        info.activityInfo.name = "Send";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        start();
        popup(0, R.id.imageViewShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The expected text is the title, a blank line, then numbered notes, each with its comment
        // and an amount line. Milk's 2 × 1.5 gives a line total of 3. Bread has no price, so only
        // its amount shows. Total sums the line totals to 3.
        assertEquals("Shop\n\n1. milk\nfresh\n2 l × 1.5 $=3 $\n\n2. bread\n3 pcs\n\nTotal: 3 $",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void dragReordersListsAndStoresPositionsZeroToN() {
        // Positions -3, 5 and 9 are not consecutive. After the drag they must be rewritten as 0, 1
        // and 2.
        list("A", "", 0, -3);
        list("B", "", 0, 5);
        list("C", "", 0, 9);
        start();
        // ItemTouchHelper keeps its callback in a private field, so the test reads it by
        // reflection and drives moves without touch events.
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(activity.itemTouchHelper, "mCallback");
        RecyclerView rv = activity.recyclerView;
        ListsAdapter.ListHolder dragged = row(0);
        dragged.itemView.performLongClick();
        assertTrue(callback.onMove(rv, dragged, row(1)));
        Ui.idle();
        // After the first move and an idle, A sits at index 1, so the second move takes row(1) to
        // index 2.
        assertTrue(callback.onMove(rv, row(1), row(2)));
        // clearView ends the drag. The stored positions must then read 0, 1, 2 in the new order B,
        // C, A.
        callback.clearView(rv, dragged);
        assertEquals(Arrays.asList("B", "C", "A"), shownTitles());
        List<ListItem> stored = Helpers.getLists(app, "");
        assertEquals(Arrays.asList("B", "C", "A"), storedTitles());
        for (int i = 0; i < 3; i++) assertEquals(i, stored.get(i).position);
    }

    @Test
    public void tappingListOpensMainScreenAtItsPage() {
        list("A", "", 0, 0);
        list("B", "", 1, 1);
        start();
        row(1).itemView.performClick();
        // The tapped index is saved as position in MY_PREFS before MainActivity starts, and the
        // lists screen finishes.
        assertEquals(1, app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getInt("position", -1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Ui.idle();
        assertEquals(1, main.pager.getCurrentItem());
        // Index 1 of 2 pages shows as 2/2, counting from one.
        assertEquals("2/2", main.pageCountView.getText().toString());
    }

    @Test
    public void saveBackupAsksStoragePermissionThenWritesJsonToDownloads() throws Exception {
        ListItem shop = list("Shop", "", 0, 0);
        note(shop, "milk", "", 0, "", 0, 0);
        start();
        activity.saveImage.performClick();
        // Only the first requested permission is checked.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // Drains any activity already started, so the settings intent below is the next one.
        shadowOf(activity).getNextStartedActivity();
        // -1 is PERMISSION_DENIED for both permissions. The dialog's button must then open this
        // app's details settings.
        activity.onRequestPermissionsResult(0, asked, new int[]{-1, -1});
        assertTrue(Ui.dialog().isShowing());
        Ui.tap(R.id.button);
        Ui.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.saveImage.performClick();
        Ui.idleUntil(() -> dialogShows(R.string.file_saved));
        File file = Helpers.backupFile(activity.backupFileName);
        // The name is two digits, two digits, four digits, then three two-digit groups, all joined
        // by underscores.
        assertTrue(activity.backupFileName.matches("\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d_\\d\\d"));
        JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath())));
        // The JSON holds lists and notes arrays, keyed by title_list and text_note.
        assertEquals("Shop", json.getJSONArray("lists").getJSONObject(0).getString("title_list"));
        assertEquals("milk", json.getJSONArray("notes").getJSONObject(0).getString("text_note"));
    }

    @Test
    public void loadBackupPicksFileReplacesListsAndToastsUnreadableFile() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        list("Saved", "", 0, 0);
        // The backup is taken while only Saved exists, so replacing with it leaves exactly one
        // list.
        String backup = Helpers.backupJson(app);
        list("Later", "", 0, 1);
        start();
        activity.loadImage.performClick();
        // With no backup files present, loading shows the files_not_found dialog.
        Ui.idleUntil(() -> dialogShows(R.string.files_not_found));

        write(Helpers.backupFile("good"), backup);
        write(Helpers.backupFile("bad"), "not a backup");
        activity.loadImage.performClick();
        // Waits until the dialog holding the radio group is showing.
        Ui.idleUntil(() -> Ui.dialog().isShowing() && Ui.dialog().findViewById(R.id.radioGroup) != null);
        // In replace mode the current lists give way to the backup's single Saved.
        Ui.tap(R.id.radioButtonReplace);
        pick("good.lists");
        Ui.idleUntil(() -> activity.listAdapter.getItemCount() == 1 && !activity.loadingInProgress);
        assertEquals(Arrays.asList("Saved"), shownTitles());

        activity.loadImage.performClick();
        Ui.idleUntil(() -> Ui.dialog().isShowing() && Ui.dialog().findViewById(R.id.radioGroup) != null);
        // An unreadable file toasts error_reading_file and leaves the stored lists unchanged.
        pick("bad.lists");
        Ui.idleUntil(() -> app.getString(R.string.error_reading_file).equals(toast()));
        assertEquals(Arrays.asList("Saved"), storedTitles());
    }

    private static void write(File file, String text) throws Exception {
        // Creates the backup folder if it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    private void pick(String name) {
        ListView files = (ListView) Ui.dialog().findViewById(R.id.listView);
        for (int i = 0; i < files.getCount(); i++) {
            // Clicks every entry whose text ends with the given name, so it matches whether the
            // dialog shows full paths or bare names.
            if (((String) files.getItemAtPosition(i)).endsWith(name)) files.performItemClick(null, i, 0);
        }
    }

    @Test
    public void backTwiceLeavesAndRemembersListsScreen() {
        start();
        // The first back press only toasts. A second one finishes the screen and records
        // ListsActivity as lastNameActivity.
        activity.onBackPressed();
        assertEquals(app.getString(R.string.press_again_for_exit), toast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals("ListsActivity", app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE)
                .getString("lastNameActivity", null));
    }
}
