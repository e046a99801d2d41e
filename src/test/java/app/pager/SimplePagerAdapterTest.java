/*
 * Checks the order in which the pager adapter notifies data-set observers. Each observer built by
 * observer() appends its name to the shared told list when onChanged fires, so the list's order is
 * the notification order. The adapter's page methods are all empty overrides, leaving
 * notifyDataSetChanged as the only path under test. Two observers are registered on its observable
 * and a third is given through setObserver.
 */
package app.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimplePagerAdapterTest {
    /**
     * Observer names in the order their onChanged ran. It is cleared between the two halves of the
     * test.
     */
    private final List<String> told = new ArrayList<>();

    private DataSetObserver observer(String name) {
        return new DataSetObserver() {
            @Override
            public void onChanged() {
                told.add(name);
            }
        };
    }

    @Test
    public void changeTellsTheSetObserverFirstThenEveryRegisteredOne() {
        // Every page method is stubbed to do nothing, so only the notification path runs.
        SimplePagerAdapter adapter = new SimplePagerAdapter() {
            public int getCount() {
                return 0;
            }

            public void startUpdate(ViewGroup container) {
            }

            public void instantiateItem(ViewGroup container, int position, Object p) {
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            public void finishUpdate(ViewGroup container) {
            }

            public boolean isViewFromObject(View view, Object object) {
                return false;
            }

            public void restoreState(Parcelable state, ClassLoader loader) {
            }

            public int getItemPosition(Object object) {
                return 0;
            }
        };
        adapter.observable.registerObserver(observer("first registered"));
        adapter.observable.registerObserver(observer("second registered"));
        adapter.setObserver(observer("set"));

        adapter.notifyDataSetChanged();
        // Only the set observer's position is fixed. The two registered ones are checked with
        // containsAll, so their relative order is not asserted.
        assertEquals("set", told.get(0));
        assertEquals(3, told.size());
        assertTrue(told.containsAll(List.of("first registered", "second registered")));

        told.clear();
        // Clearing the set observer must still leave both registered observers receiving changes,
        // giving 2 entries instead of 3.
        adapter.setObserver(null);
        adapter.notifyDataSetChanged();
        assertEquals(2, told.size());
    }
}
