/*
 * Robolectric tests of the main screen: each test seeds lists and notes through Helpers into the
 * application context, may preset the "MY_PREFS" preferences, and only then calls start(), so the
 * first pages drawn already hold that data. Interaction goes through the activity's own views and
 * through Ui, which types and taps in the most recent dialog and runs the main looper. Results are
 * checked three ways: notes read back with stored(), the latest toast, and view state of holders
 * that row() first lays out. The controller kept by start() is reused for pause and configuration
 * changes, so start() must run first.
 */
package com.daltetro.lists.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.util.Helpers;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;

import androidx.recyclerview.widget.ItemTouchHelper;

import app.lists.adapter.NoteAdapter;
import app.model.ListItem;
import app.model.NoteItem;
import app.note.ui.NoteListFragment;
import app.transform.ZoomOutPageTransformer;

import com.daltetro.lists.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Shared by every helper, so lists, notes and preferences written here are the ones the
     * started activity reads.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    /**
     * The id is "list" plus the position, so two lists given the same position in one test would
     * get the same id; every test here passes distinct positions.
     */
    private ListItem list(String title, String password, int color, int position) {
        ListItem list = new ListItem("list" + position, title, 1699963200000L, password, color, position);
        Helpers.insertList(ctx, list);
        return list;
    }

    private NoteItem note(ListItem list, String text, double amount, double price, boolean crossedOut, int position) {
        NoteItem note = new NoteItem(list.id + "note" + position, list.id, text, "", amount, "kg", price, crossedOut,
                -1, position, new ArrayList<>());
        Helpers.insertNote(ctx, note);
        return note;
    }

    private SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE; the name must match the file the activity reads, or the
        // preset search, position, currency and switches would go unseen.
        return ctx.getSharedPreferences("MY_PREFS", 0);
    }

    private MainActivity start() {
        // setup() drives create, start, resume and visible; the controller is kept so tests can
        // later pause the activity or change its configuration.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets posted work, such as loading the pages, finish before the test looks at views.
        Ui.idle();
        return controller.get();
    }

    /**
     * Returns null if the row was never laid out, so the lookup must follow the forced layout
     * below.
     */
    private static NoteAdapter.NoteViewHolder row(NoteListFragment page, int position) {
        Ui.idle();
        // An exact 1080 px width and an at-most 8000 px height give the RecyclerView room to bind
        // every row these tests create, not just the first screenful.
        page.noteListView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        page.noteListView.layout(0, 0, 1080, page.noteListView.getMeasuredHeight());
        return (NoteAdapter.NoteViewHolder) page.noteListView.findViewHolderForAdapterPosition(position);
    }

    /** Taps the note, then the action of its popup (dialog 8). */
    private static void action(NoteListFragment page, int position, int actionId) {
        // Only valid once row() has returned a holder for that position; the tap opens the note's
        // popup and Ui.tap then clicks one of its actions.
        row(page, position).itemView.performClick();
        Ui.tap(actionId);
    }

    private List<String> stored(ListItem list) {
        List<String> texts = new ArrayList<>();
        // Each entry is text@position in the order Helpers.getNotes returns, so the asserted lists
        // check both the order and the saved position numbers, e.g. "Top@-1".
        for (NoteItem note : Helpers.getNotes(ctx, list.id)) texts.add(note.text + "@" + note.position);
        return texts;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void backTwiceFinishesAndRemembersMainScreen() {
        list("Shop", "", 0, 0);
        MainActivity activity = start();
        activity.onBackPressed();
        assertEquals("Press back again to exit", toast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals("MainActivity", prefs().getString("lastNameActivity", null));
    }

    @Test
    public void pagesOverSearchedListsWithIndicatorThatFollowsAndOpensLists() throws Exception {
        list("Milk A", "", 1, 0);
        list("Bread", "", 2, 1);
        list("milk B", "", 3, 2);
        // "MILK" matches "Milk A" and "milk B" regardless of case, leaving two pages; saved
        // position 1 opens the second, hence "2/2" and the indicator in color3, the colour stored
        // with "milk B".
        prefs().edit().putString("textSearch", "MILK").putInt("position", 1).commit();
        MainActivity activity = start();
        // Reads the pager's private transformer field by reflection, since the pager offers no
        // getter for it.
        Field transformer = activity.pager.getClass().getDeclaredField("mPageTransformer");
        transformer.setAccessible(true);
        assertTrue(transformer.get(activity.pager) instanceof ZoomOutPageTransformer);
        assertEquals("2/2", activity.pageCountView.getText().toString());
        assertEquals(ctx.getColor(R.color.color3), activity.pageCountView.getCurrentTextColor());
        assertEquals("milk B", activity.pageFragment.listTitle.getText().toString());

        activity.pager.setCurrentItem(0);
        Ui.idle();
        assertEquals("1/2", activity.pageCountView.getText().toString());
        assertEquals(ctx.getColor(R.color.color1), activity.pageCountView.getCurrentTextColor());
        assertEquals("Milk A", activity.pageFragment.listTitle.getText().toString());
        // Pausing is what writes the current page back, so position 0 is saved only after this
        // call.
        controller.pause();
        assertEquals(0, prefs().getInt("position", -1));

        // Tapping the page indicator starts ListsActivity and finishes this one.
        activity.pageCountView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoListsTheScreenOpensAtZeroPagesAndItsButtonsWait() {
        // With no lists the indicator reads "0/0" and the add, long-press add and settings buttons
        // open no dialog.
        MainActivity activity = start();
        assertEquals("0/0", activity.pageCountView.getText().toString());
        activity.createNote.performClick();
        activity.createNote.performLongClick();
        activity.settings.performClick();
        assertNull(Ui.dialog());
    }

    @Test
    public void turningToLandscapeKeepsPageNotesTotalAndIndicator() {
        list("Home", "", 1, 0);
        note(list("Shop", "", 2, 1), "Bread", 2, 1.5, false, 0);
        prefs().edit().putInt("position", 1).commit();
        MainActivity activity = start();
        // Switching to landscape and delivering the change through the controller keeps the same
        // activity instance (asserted below), so the page, rows and total must survive.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(ctx.getResources().getConfiguration());
        Ui.idle();
        assertSame(activity, controller.get());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, activity.getResources().getConfiguration().orientation);
        assertEquals("2/2", activity.pageCountView.getText().toString());
        assertEquals("Shop", activity.pageFragment.listTitle.getText().toString());
        assertEquals("Bread", row(activity.pageFragment, 0).textNote.getText().toString());
        // The one note is 2 kg at 1.5, so the total is 2 × 1.5 = 3.
        assertEquals("Total: 3 $", activity.pageFragment.priceTotalText.getText().toString());
    }

    @Test
    public void pageShowsDateTitleNotesAndCrossedOutPartOfTotal() {
        ListItem shop = list("Shop", "", 2, 0);
        // Built directly rather than via note() to give it a comment, five images and marker 0,
        // which shows as a yellow background span over the text.
        Helpers.insertNote(ctx, new NoteItem("n0", shop.id, "Bread", "rye", 2, "kg", 1.5, false, 0, 0,
                new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg", "/c.jpg", "/d.jpg", "/e.jpg"))));
        note(shop, "Tea", 1, 5, true, 1);
        NoteListFragment page = start().pageFragment;
        assertEquals("14.11.2023", page.dateText.getText().toString());
        assertEquals("Shop", page.listTitle.getText().toString());

        NoteAdapter.NoteViewHolder bread = row(page, 0);
        assertEquals("Bread", bread.textNote.getText().toString());
        // Spans are read over characters 0 to 5, the full length of "Bread".
        BackgroundColorSpan[] spans = ((Spanned) bread.textNote.getText()).getSpans(0, 5, BackgroundColorSpan.class);
        assertEquals(ctx.getColor(R.color.colorYellow), spans[0].getBackgroundColor());
        assertEquals("rye", bread.commentText.getText().toString());
        assertEquals("2 kg \u00d7 1.5 $", bread.amountText.getText().toString());
        assertEquals("3 $", bread.totalText.getText().toString());
        assertEquals(View.VISIBLE, bread.imagesLayout.getVisibility());
        // With five image paths the thumbnail row shows, including the fourth thumbnail (index 3).
        assertEquals(View.VISIBLE, bread.thumbnail3.getVisibility());
        assertEquals(0, bread.textNote.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

        NoteAdapter.NoteViewHolder tea = row(page, 1);
        assertEquals(View.GONE, tea.commentText.getVisibility());
        assertEquals(View.GONE, tea.imagesLayout.getVisibility());
        assertNotEquals(0, tea.textNote.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        // Bread counts 2 × 1.5 = 3 and the crossed-out Tea 1 × 5 = 5; the total shows the
        // crossed-out part first, then the full 3 + 5 = 8.
        assertEquals("Total: 5 $/8 $", page.priceTotalText.getText().toString());
    }

    @Test
    public void lockedPageAsksForPasswordAndLockIconHidesNotesAgain() {
        // The stored password is the Base64 form of "pw", while the test types "pw" in plain text.
        ListItem safe = list("Safe", Base64.encodeToString("pw".getBytes(), Base64.DEFAULT), 0, 0);
        note(safe, "Hidden", 0, 0, false, 0);
        NoteListFragment page = start().pageFragment;
        assertEquals(View.VISIBLE, page.lockLayout.getVisibility());
        assertEquals(View.GONE, page.contentLayout.getVisibility());

        // An empty field gives "Write a password" and a wrong one "Wrong password"; both leave the
        // notes hidden.
        page.check.performClick();
        assertEquals("Write a password", toast());
        page.passwordField.setText("nope");
        page.check.performClick();
        assertEquals("Wrong password", toast());
        assertEquals(View.GONE, page.contentLayout.getVisibility());

        page.passwordField.setText("pw");
        page.check.performClick();
        assertEquals(View.GONE, page.lockLayout.getVisibility());
        assertEquals(View.VISIBLE, page.contentLayout.getVisibility());
        assertEquals("Hidden", row(page, 0).textNote.getText().toString());

        // The lock icon hides the notes again without leaving the page.
        page.lockImage.performClick();
        assertEquals(View.VISIBLE, page.lockLayout.getVisibility());
        assertEquals(View.GONE, page.contentLayout.getVisibility());
    }

    @Test
    public void plusCreatesNoteAtTopOrBottom() {
        ListItem shop = list("Shop", "", 0, 0);
        note(shop, "Old", 0, 0, false, 0);
        MainActivity activity = start();
        // Tapping the button with an empty note text shows "Write a note" and keeps the dialog
        // open, so the same dialog then takes the text.
        activity.createNote.performClick();
        Ui.tap(R.id.button);
        assertEquals("Write a note", toast());
        Ui.type(R.id.editTextTextNote, "Top");
        Ui.type(R.id.editTextCommentNote, "first");
        ((CheckBox) Ui.dialog().findViewById(R.id.checkBox)).setChecked(true);
        Ui.tap(R.id.button);
        assertFalse(Ui.dialog().isShowing());

        activity.createNote.performClick();
        Ui.type(R.id.editTextTextNote, "Bottom");
        // Without the box the note goes after the highest position 0, so "Bottom@1".
        Ui.tap(R.id.button);
        assertEquals(Arrays.asList("Top@-1", "Old@0", "Bottom@1"), stored(shop));
        assertEquals("first", Helpers.getNotes(ctx, shop.id).get(0).comment);
        NoteListFragment page = activity.pageFragment;
        assertEquals("first", row(page, 0).commentText.getText().toString());
        assertEquals("Bottom", row(page, 2).textNote.getText().toString());
    }

    @Test
    public void notePopupCrossesOutMarksEditsPricesAndAsksPermissionsForImages() {
        ListItem shop = list("Shop", "", 0, 0);
        note(shop, "A", 0, 0, false, 0);
        note(shop, "B", 0, 0, false, 1);
        note(shop, "C", 0, 0, false, 2);
        // With both switches on, crossing out moves a note to the bottom and restoring it moves it
        // to the top, and positions are renumbered from 0.
        prefs().edit().putBoolean("crossedOutItemsMoveToDown", true).putBoolean("recoveredItemsMoveToUp", true)
                .commit();
        MainActivity activity = start();
        NoteListFragment page = activity.pageFragment;

        action(page, 0, R.id.imageViewCrossedOut);
        // A is crossed out and moved last, so B and C shift up to 0 and 1 and A takes 2.
        assertEquals(Arrays.asList("B@0", "C@1", "A@2"), stored(shop));
        assertTrue(Helpers.getNotes(ctx, shop.id).get(2).crossedOut);
        // Row 2 is now A; restoring it moves it back to the top, giving A@0, B@1, C@2 again.
        action(page, 2, R.id.imageViewCrossedOut);
        assertEquals(Arrays.asList("A@0", "B@1", "C@2"), stored(shop));
        assertFalse(Helpers.getNotes(ctx, shop.id).get(0).crossedOut);

        action(page, 1, R.id.imageViewMarkerYellow);
        // The yellow marker is stored as 0 and drawn as one background span.
        assertEquals(0, Helpers.getNotes(ctx, shop.id).get(1).marker);
        assertEquals(1, ((Spanned) row(page, 1).textNote.getText()).getSpans(0, 1, BackgroundColorSpan.class).length);

        action(page, 0, R.id.imageViewEdit);
        Ui.type(R.id.editTextTextNote, "");
        Ui.tap(R.id.button);
        assertEquals("Write a note", toast());
        Ui.type(R.id.editTextTextNote, "A2");
        Ui.type(R.id.editTextCommentNote, "note");
        Ui.tap(R.id.button);
        NoteItem edited = Helpers.getNotes(ctx, shop.id).get(0);
        assertEquals("A2 note", edited.text + " " + edited.comment);

        action(page, 0, R.id.imageViewPrice);
        Ui.type(R.id.editTextAmount, "3");
        Ui.type(R.id.editTextUnits, "");
        Ui.type(R.id.editTextPrice, "x");
        Ui.tap(R.id.button);
        edited = Helpers.getNotes(ctx, shop.id).get(0);
        // Blank units fall back to "pcs" and the unreadable price "x" to 0.0, so the row shows
        // only "3 pcs", with no price part.
        assertEquals("3.0 pcs 0.0", edited.amount + " " + edited.units + " " + edited.price);
        assertEquals("3 pcs", row(page, 0).amountText.getText().toString());

        action(page, 0, R.id.imageViewImage);
        List<String> asked = Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains(Manifest.permission.CAMERA));
        assertTrue(asked.contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        // A fresh int array is all 0, which is PackageManager.PERMISSION_GRANTED, so every
        // permission counts as granted and the image dialog with its camera button opens.
        activity.onRequestPermissionsResult(0, asked.toArray(new String[0]), new int[asked.size()]);
        assertNotNull(Ui.dialog().findViewById(R.id.buttonCamera));
        Ui.dialog().dismiss();
        action(page, 0, R.id.imageViewImage);
        int[] refused = new int[asked.size()];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // When every permission is refused no new dialog opens: the latest dialog is still the
        // activity's own, and it stays showing.
        activity.onRequestPermissionsResult(0, asked.toArray(new String[0]), refused);
        assertTrue(activity.dialog.isShowing());
        assertSame(activity.dialog, Ui.dialog());
    }

    @Test
    public void tickedNotesAreCopiedPastedAndDeleted() {
        ListItem shop = list("Shop", "", 0, 0);
        note(shop, "A", 0, 0, false, 0);
        note(shop, "B", 0, 0, false, 1);
        MainActivity activity = start();
        NoteListFragment page = activity.pageFragment;

        // Ticking one row shows the bulk-action bar; "select all" then ticks both rows, and
        // pressing it again clears every tick and hides the bar.
        row(page, 0).checkImage.performClick();
        assertEquals(View.VISIBLE, page.moreLayout.getVisibility());
        page.selectAllItems.performClick();
        assertEquals(2, page.adapter.countChecked());
        page.copyToCBoard.performClick();
        assertEquals("Copied", toast());
        page.selectAllItems.performClick();
        assertEquals(0, page.adapter.countChecked());
        assertEquals(View.GONE, page.moreLayout.getVisibility());

        // A long press on add pastes the copied notes; confirming without the box appends them
        // after the highest position 1, as 2 and 3.
        activity.createNote.performLongClick();
        Ui.tap(R.id.button);
        assertEquals(Arrays.asList("A@0", "B@1", "A@2", "B@3"), stored(shop));

        row(page, 2).checkImage.performClick();
        row(page, 3).checkImage.performClick();
        page.pasteFromCBoard.performClick();
        ((CheckBox) Ui.dialog().findViewById(R.id.checkBox)).setChecked(true);
        Ui.tap(R.id.button);
        assertEquals(Arrays.asList("A@-2", "B@-1", "A@0", "B@1", "A@2", "B@3"), stored(shop));
        assertEquals(0, page.adapter.countChecked());

        row(page, 0).checkImage.performClick();
        row(page, 1).checkImage.performClick();
        // Deleting the two ticked top rows leaves the other four with their positions unchanged.
        page.deleteNotes.performClick();
        Ui.tap(R.id.button);
        assertEquals(Arrays.asList("A@0", "B@1", "A@2", "B@3"), stored(shop));
        assertEquals(4, page.adapter.getItemCount());
        assertEquals(View.GONE, page.moreLayout.getVisibility());
    }

    @Test
    public void dragReordersNotesAndSavesTheOrder() throws Exception {
        ListItem shop = list("Shop", "", 0, 0);
        note(shop, "A", 0, 0, false, 0);
        note(shop, "B", 0, 0, false, 1);
        note(shop, "C", 0, 0, false, 2);
        NoteListFragment page = start().pageFragment;
        // Reads the private callback out of ItemTouchHelper, so a drag can be simulated by calling
        // onMove and clearView directly.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(page.itemTouchHelper);
        NoteAdapter.NoteViewHolder a = row(page, 0);
        assertTrue(callback.onMove(page.noteListView, a, row(page, 1)));
        // clearView ends the drag; the new order is written back as positions 0 to 2 only after
        // it.
        callback.clearView(page.noteListView, a);
        assertEquals(Arrays.asList("B@0", "A@1", "C@2"), stored(shop));
        assertEquals("A", row(page, 1).textNote.getText().toString());
    }

    @Test
    public void settingsKeepCurrencyAndSwitchesAndRedrawThePages() {
        ListItem shop = list("Shop", "", 0, 0);
        note(shop, "Bread", 2, 1.5, false, 0);
        prefs().edit().putString("currency", "EUR").commit();
        MainActivity activity = start();
        assertEquals("2 kg \u00d7 1.5 EUR", row(activity.pageFragment, 0).amountText.getText().toString());

        activity.settings.performClick();
        // An empty currency is saved as "$", and the rows already shown are redrawn with it.
        Ui.type(R.id.editTextCurrency, "");
        ((Switch) Ui.dialog().findViewById(R.id.switchCrossedOutItemsMoveToDown)).setChecked(true);
        ((Switch) Ui.dialog().findViewById(R.id.switchRecoveredItemsMoveToUp)).setChecked(true);
        Ui.tap(R.id.button);
        assertEquals("$", prefs().getString("currency", null));
        assertTrue(prefs().getBoolean("crossedOutItemsMoveToDown", false));
        assertTrue(prefs().getBoolean("recoveredItemsMoveToUp", false));
        assertEquals("2 kg \u00d7 1.5 $", row(activity.pageFragment, 0).amountText.getText().toString());
    }

    @Test
    public void markerOtherReplacesAndSameClears() {
        ListItem shop = list("Shop", "", 0, 0);
        note(shop, "A", 0, 0, false, 0);
        NoteAdapter adapter = start().pageFragment.adapter;
        // toggleMarker acts on the note at selectedPosition; its argument is the marker value.
        adapter.selectedPosition = 0;
        adapter.toggleMarker(0);
        // A different marker replaces the current one: 0 becomes 2, drawn green; the same marker
        // again clears it to -1, both in storage and in the adapter's copy.
        adapter.toggleMarker(2);
        assertEquals(2, Helpers.getNotes(ctx, shop.id).get(0).marker);
        assertEquals(ctx.getColor(R.color.colorGreen), adapter.notes.get(0).styledText
                .getSpans(0, 1, BackgroundColorSpan.class)[0].getBackgroundColor());
        adapter.toggleMarker(2);
        assertEquals(-1, Helpers.getNotes(ctx, shop.id).get(0).marker);
        assertEquals(-1, adapter.notes.get(0).marker);
    }

    @Test
    public void totalLeavesOutCrossedOutPartWhenNoneAndHidesWhenZero() {
        ListItem shop = list("Shop", "", 0, 0);
        note(shop, "A", 3, 1.111, false, 0);
        note(shop, "B", 1, 5, false, 1);
        note(shop, "C", 0, 7, true, 2);
        NoteListFragment page = start().pageFragment;
        // A gives 3 × 1.111 = 3.333 and B 1 × 5 = 5, so 8.333 is shown as 8.33; the crossed-out C
        // has amount 0, so its share is 0 and no "/" part is shown.
        assertEquals("Total: 8.33 $", page.priceTotalText.getText().toString());
        // Setting A's amount and B's price to 0 makes the whole total 0, and updateTotal then
        // hides the line.
        page.adapter.notes.get(0).amount = 0;
        page.adapter.notes.get(1).price = 0;
        page.updateTotal();
        assertEquals(View.GONE, page.priceTotalText.getVisibility());
    }

    @Test
    public void positionsFollowPastesAtEitherEndAndRenumberAfterMove() {
        ListItem shop = list("Shop", "", 0, 0);
        note(shop, "A", 0, 0, false, 3);
        note(shop, "B", 0, 0, false, 7);
        NoteAdapter adapter = start().pageFragment.adapter;
        ArrayList<NoteItem> copies = new ArrayList<>(adapter.notes);
        // Appending continues after the highest position 7, giving 8 and 9; gaps between existing
        // positions stay.
        adapter.addNotes(copies, false);
        assertEquals(Arrays.asList("A@3", "B@7", "A@8", "B@9"), stored(shop));
        // Prepending counts down from the lowest position 3, giving 1 and 2 for the two copies.
        adapter.addNotes(copies, true);
        assertEquals(Arrays.asList("A@1", "B@2", "A@3", "B@7", "A@8", "B@9"), stored(shop));
        // Moving index 0 to index 5 puts the first A last and renumbers all six notes from 0 to 5.
        adapter.moveNote(0, 5);
        assertEquals(Arrays.asList("B@0", "A@1", "B@2", "A@3", "B@4", "A@5"), stored(shop));
    }

    @Test
    public void parseNumberReadsNumbersAndGivesZeroForOtherText() {
        list("Shop", "", 0, 0);
        NoteAdapter adapter = start().pageFragment.adapter;
        assertEquals(2.5, adapter.parseNumber("2.5"), 0);
        // A comma decimal is not read as a number and gives 0, just as empty text does.
        assertEquals(0, adapter.parseNumber("2,5"), 0);
        assertEquals(0, adapter.parseNumber(""), 0);
    }
}
