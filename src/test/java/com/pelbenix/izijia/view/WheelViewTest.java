/*
 * Checks that WheelView reports the row in the middle of its window after a scroll. With offset 2,
 * scrolling two row heights selects the third item, 评分最高, and reports index 4, which is its
 * position 2 plus the offset. Scrolling twenty rows, far past the end, ends on the last item 人气最高.
 */
package com.pelbenix.izijia.view;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void scrollingSelectsTheMiddleRowAndReportsItsPaddedIndex() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setOffset(2);
        wheel.setItems(Arrays.asList("距离最近", "价格最低", "评分最高", "人气最高"));
        final List<String> picked = new ArrayList<>();
        final int[] index = {-1};
        wheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                index[0] = selectedIndex;
                picked.add(item);
            }
        });
        // The wheel is measured and laid out at a fixed 300 px width with an unspecified height,
        // so its rows get real heights before any scroll.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
        // The row height is read from the first row's layout params, so the scroll distances
        // follow the wheel's own sizing.
        int rowHeight = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getLayoutParams().height;

        wheel.scrollTo(0, 2 * rowHeight);
        assertEquals("评分最高", picked.get(picked.size() - 1));
        assertEquals(4, index[0]);

        wheel.scrollTo(0, 20 * rowHeight);
        assertEquals("人气最高", picked.get(picked.size() - 1));
    }
}
