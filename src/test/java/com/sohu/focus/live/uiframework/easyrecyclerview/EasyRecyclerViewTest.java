/*
 * Checks EasyRecyclerView with a RecyclerArrayAdapter that has one header. The header comes first
 * and data rows follow through bindData; list edits change the rows; a progress view shows until
 * data arrives; and a pull-down refresh reaches the listener and is ended by new data. setUp adds
 * a divider decoration and a refresh counter, and builds the adapter with a 40-pixel header.
 * layout runs the main looper and then an exact 480 by 800 pass, so view holders exist before a
 * test looks for them.
 */
package com.sohu.focus.live.uiframework.easyrecyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.focus.live.uiframework.easyrecyclerview.adapter.BaseViewHolder;
import com.sohu.focus.live.uiframework.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.sohu.focus.live.uiframework.easyrecyclerview.decoration.DividerDecoration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EasyRecyclerViewTest {

    private EasyRecyclerView list;
    private RecyclerArrayAdapter<String> adapter;
    private int refreshes;

    /** A row holder declared like the app's: views looked up in field initialisers, filled in bindData. */
    private class TextRow extends BaseViewHolder<String> {
        /**
         * Field initializers run after the super constructor returns, so the row view given by the
         * layout id already exists when findViewById runs here.
         */
        TextView text = (TextView) findViewById(android.R.id.text1);

        TextRow(ViewGroup parent) {
            super(parent, android.R.layout.simple_list_item_1);
        }

        @Override
        public void bindData(String data) {
            text.setText(data);
        }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new EasyRecyclerView(activity, null);
        activity.setContentView(list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        DividerDecoration divider = new DividerDecoration(0xffff0000, 2, 10, 10);
        // The last row gets no divider, which the first test checks as a zero bottom decoration.
        divider.setDrawLastItem(false);
        list.addItemDecoration(divider);
        list.setRefreshListener(() -> refreshes++);
        // Only data rows come from onCreateItemViewHolder; the header added below is kept by the
        // adapter separately.
        adapter = new RecyclerArrayAdapter<String>(activity) {
            @Override
            public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return new TextRow(parent);
            }
        };
        adapter.addHeader(new SpaceHeader(activity, 40));
    }

    /**
     * Idles first so posted adapter updates are applied before the measure and layout pass.
     */
    private RecyclerView layout() {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getRecyclerView();
    }

    /**
     * Runs a new layout each time, so it reflects the adapter's current data; the position counts
     * the header as 0.
     */
    private String rowText(int position) {
        return ((TextView) layout().findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    @Test
    public void headerComesFirstAndItemsFollowThroughBindData() {
        list.setAdapter(adapter);
        adapter.addAll(List.of("a", "b", "c"));
        RecyclerView rv = layout();
        // 4 children: the header and the three rows a, b and c.
        assertEquals(4, rv.getChildCount());
        View header = rv.findViewHolderForAdapterPosition(0).itemView;
        assertFalse(header instanceof TextView);
        assertEquals(40, header.getHeight());
        assertEquals("a", rowText(1));
        assertEquals("c", rowText(3));
        // divider below every row but the last
        assertEquals(2, rv.getChildAt(2).getTop() - rv.getChildAt(1).getBottom());
        assertEquals(0, rv.getLayoutManager().getBottomDecorationHeight(rv.getChildAt(3)));
    }

    @Test
    public void addRemoveSetAndClearChangeTheRows() {
        list.setAdapter(adapter);
        adapter.addAll(List.of("a", "b"));
        adapter.insert("z", 0);
        adapter.insertAll(List.of("x", "y"), 1);
        // Trace: addAll gives [a, b]; insert z at 0 gives [z, a, b]; insertAll x, y at 1 gives [z,
        // x, y, a, b].
        assertEquals(List.of("z", "x", "y", "a", "b"), adapter.getData());
        adapter.remove("x");
        adapter.remove(0);
        // Removing by value drops x, then removing index 0 drops z, leaving [y, a, b].
        assertEquals(List.of("y", "a", "b"), adapter.getData());
        assertEquals("y", rowText(1));
        // 3 data rows plus the header make 4.
        assertEquals(4, adapter.getItemCount());

        List<String> own = new ArrayList<>(List.of("m", "n"));
        adapter.setItems(own);
        own.clear();
        // Clearing the caller's list afterwards leaves 2 items, so the adapter does not hold on to
        // the list it was given.
        assertEquals(2, adapter.getDataSize());
        assertEquals("n", rowText(2));
        adapter.clearItems();
        // clearItems removes the data but keeps the header, so the count is 1.
        assertEquals(1, adapter.getItemCount());
        adapter.addAll(List.of("p"));
        adapter.clearData();
        adapter.addAll(List.of("q"));
        adapter.clear();
        // After each kind of clearing, only the header row is left to lay out.
        assertEquals(1, layout().getChildCount());
    }

    @Test
    public void progressShowsUntilDataArrives() {
        list.setAdapterWithProgress(adapter);
        // Child 0 holds the list and child 1 the progress view; with no data yet, the list is
        // INVISIBLE and the progress view shows.
        assertEquals(View.INVISIBLE, list.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).getVisibility());
        // Even an empty addAll counts as data arriving: the list shows and progress becomes GONE.
        adapter.addAll(new ArrayList<String>());
        assertEquals(View.VISIBLE, list.getChildAt(0).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).getVisibility());
    }

    @Test
    public void pullDownReachesTheRefreshListenerAndNewDataEndsTheRefresh() throws Exception {
        list.setAdapter(adapter);
        layout();
        // The first child of the view is the SwipeRefreshLayout that wraps the list.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getChildAt(0);
        long t = 0;
        // A press at y 100 followed by moves in 50-pixel steps every 10 ms, down to y 700, makes a
        // long enough pull to start a refresh when released.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        for (int y = 150; y <= 700; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 200, 700, 0));
        assertTrue(swipe.isRefreshing());
        // frames of the spinner's move into place; its end tells the listener
        Method drawChild = ViewGroup.class.getDeclaredMethod("drawChild", Canvas.class, View.class, long.class);
        drawChild.setAccessible(true);
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i).getAnimation() != null) {
                View spinner = swipe.getChildAt(i);
                for (int frame = 0; frame < 3; frame++) {
                    // Draw times 0, 1000 and 2000 ms after now carry the spinner's animation past
                    // its end.
                    drawChild.invoke(swipe, canvas, spinner, SystemClock.uptimeMillis() + frame * 1000);
                }
            }
        }
        // The listener runs once, only after the animation ends, not on release.
        assertEquals(1, refreshes);

        adapter.addAll(List.of("fresh"));
        // New data from addAll ends the refresh.
        assertFalse(swipe.isRefreshing());
    }
}
