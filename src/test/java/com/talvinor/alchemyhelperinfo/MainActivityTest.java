/*
 * Checks the expandable list of MainActivity: one collapsed group per entry of the list string
 * array, the children of each group from the matching itemN array, and the two buttons that expand
 * or collapse every group. Before each test a fresh activity is built, and its list view and
 * adapter are cached. Helpers click groups through the list view and read row text from
 * android.R.id.text1.
 */
package com.talvinor.alchemyhelperinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ExpandableListView listView;
    private ExpandableListAdapter adapter;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        listView = activity.findViewById(R.id.expandableListView1);
        adapter = listView.getExpandableListAdapter();
    }

    @Test
    public void startShowsEachEntryOfListAsCollapsedGroup() {
        String[] list = activity.getResources().getStringArray(R.array.list);
        // Pins 30 groups, so arrays item1 to item30 are expected.
        assertEquals(30, list.length);
        assertEquals(list.length, adapter.getGroupCount());
        for (int group = 0; group < list.length; group++) {
            assertEquals(list[group], text(adapter.getGroupView(group, false, null, listView)));
            assertFalse(listView.isGroupExpanded(group));
        }
    }

    @Test
    public void touchingGroupShowsItsOwnChildren() {
        // Checks the first and last group; group 29 reads array item30, because the array names
        // count from 1.
        for (int group : new int[]{0, 29}) {
            touchGroup(group);
            assertTrue(listView.isGroupExpanded(group));
            String[] items = activity.getResources().getStringArray(activity.getResources()
                    .getIdentifier("item" + (group + 1), "array", activity.getPackageName()));
            String[] shown = new String[adapter.getChildrenCount(group)];
            for (int child = 0; child < shown.length; child++) {
                shown[child] = text(adapter.getChildView(group, child, false, null, listView));
            }
            assertArrayEquals(items, shown);
        }
    }

    @Test
    public void expandAllAndCollapseAllButtonsOpenAndCloseEveryGroup() {
        // Group 0 is opened first and group 1 is toggled later, so each button must act on a mix
        // of open and closed groups.
        touchGroup(0);
        button(R.string.open).performClick();
        assertAllGroups(true);
        touchGroup(1);
        button(R.string.close).performClick();
        assertAllGroups(false);
    }

    private void touchGroup(int group) {
        // performItemClick takes a flat position, which exceeds the group index once earlier
        // groups are open: with group 0 expanded to three children, group 1 sits at flat position
        // 4.
        listView.performItemClick(null,
                listView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
    }

    private View button(int word) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.ad).findViewsWithText(found, activity.getString(word),
                View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view inside R.id.ad must carry the button's text.
        assertEquals(1, found.size());
        return found.get(0);
    }

    private void assertAllGroups(boolean expanded) {
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            assertEquals(expanded, listView.isGroupExpanded(group));
        }
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
    }
}
