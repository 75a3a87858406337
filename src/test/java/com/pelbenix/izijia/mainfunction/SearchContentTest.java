/*
 * Opens SearchLine_ContentActivity, whose "hint" extra picks the kind of search: 搜线路 finds lines
 * and 搜看点 finds sights. search types a word, presses Enter, waits for the expected number of
 * results and returns the first row's texts for the tests to check.
 */
package com.pelbenix.izijia.mainfunction;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.mainfunction.SearchLineSpot.SearchLine_ContentActivity;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** A keyword finds lines (搜线路) or sights (搜看点). */
@RunWith(RobolectricTestRunner.class)
public class SearchContentTest {

    private static List<String> search(String hint, String word, int count) {
        // Called only for its effect before the screen is built, and its return value is
        // discarded.
        TripPlanTests.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchLine_ContentActivity.class).putExtra("hint", hint);
        SearchLine_ContentActivity screen = Robolectric.buildActivity(SearchLine_ContentActivity.class, intent).setup().get();
        EditText box = screen.findViewById(R.id.search_editview);
        box.setText(word);
        // The Enter key is sent as a single ACTION_DOWN event on the search box.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Results are read from the RecyclerView inside the PullLoadMoreRecyclerView.
        RecyclerView rows = TripPlanTests.list((PullLoadMoreRecyclerView) screen.findViewById(R.id.search_line_recycler_view));
        // The wait needs both the exact result count and a bound first row, so the returned list
        // is never read from an empty view.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == count && TripPlanTests.row(rows, 0).size() > 0);
        return TripPlanTests.row(rows, 0);
    }

    @Test
    public void aWordFindsTheLinesNamingIt() {
        assertTrue(search("搜线路", "千岛湖", 1).contains("杭州到千岛湖环湖一日游"));
    }

    @Test
    public void aWordFindsTheSightsNamingIt() {
        List<String> first = search("搜看点", "长城", 1);
        assertTrue(first.contains("八达岭长城"));
        // A sight row shows its city as well as its name.
        assertTrue(first.contains("北京"));
    }
}
