/*
 * Tests backup restore in its two modes through Helpers. A list holding one note is saved to JSON
 * with backupJson, a second list is added, then readBackup runs with true (add) and with false
 * (replace). getLists returns lists in stored order, so index 2 is the appended copy.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import app.model.ListItem;
import app.model.NoteItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackupRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ListItem list(String title, int position) {
        // Fixed date and colour 4 let the replace step compare them exactly with what was stored.
        // Position decides the order getLists returns.
        ListItem item = new ListItem(Helpers.newId(), title, 1700000000000L, "", 4, position);
        Helpers.insertList(app, item);
        return item;
    }

    @Test
    public void addKeepsExistingAndAppendsBackupWithNewIdsWhileReplaceRestoresExactlyTheBackup() throws Exception {
        ListItem saved = list("Saved", 0);
        NoteItem milk = new NoteItem(Helpers.newId(), saved.id, "milk", "", 2, "l", 1.5, false, -1, 0, new ArrayList<String>());
        Helpers.insertNote(app, milk);
        String backup = Helpers.backupJson(app);
        list("Later", 1);

        // In add mode, Saved and Later stay. The backup's list and note are inserted again under
        // new ids, so the original milk note still belongs to saved.id.
        Helpers.readBackup(app, backup, true);
        List<ListItem> lists = Helpers.getLists(app, "");
        assertEquals(3, lists.size());
        assertEquals("Saved", lists.get(0).title);
        assertEquals("Later", lists.get(1).title);
        ListItem added = lists.get(2);
        assertEquals("Saved", added.title);
        assertNotEquals(saved.id, added.id);
        assertEquals(milk.id, Helpers.getNotes(app, saved.id).get(0).id);
        List<NoteItem> addedNotes = Helpers.getNotes(app, added.id);
        assertEquals(1, addedNotes.size());
        assertEquals("milk", addedNotes.get(0).text);
        assertNotEquals(milk.id, addedNotes.get(0).id);

        // Replace mode drops Later and the added copy. One list remains, with the original id,
        // date, colour, empty password and the note's price of 1.5.
        Helpers.readBackup(app, backup, false);
        lists = Helpers.getLists(app, "");
        assertEquals(1, lists.size());
        assertEquals(saved.id, lists.get(0).id);
        assertEquals(saved.date, lists.get(0).date);
        assertEquals(4, lists.get(0).color);
        assertEquals("", lists.get(0).password);
        assertEquals(1, Helpers.getNotes(app, saved.id).size());
        assertEquals(1.5, Helpers.getNotes(app, saved.id).get(0).price, 0);
    }
}
