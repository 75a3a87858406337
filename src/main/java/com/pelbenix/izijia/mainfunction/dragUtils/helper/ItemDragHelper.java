package com.pelbenix.izijia.mainfunction.dragUtils.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelbenix.izijia.mainfunction.dragUtils.adapter.BaseItemAdapter;
import com.pelbenix.izijia.mainfunction.dragUtils.adapter.BaseViewHolder;
import com.pelbenix.izijia.mainfunction.dragUtils.item.ItemData;
import com.pelbenix.izijia.mainfunction.dragUtils.item.ItemDrag;
import com.pelbenix.izijia.mainfunction.dragUtils.listener.OnItemDragListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Drags an item between the lists shown in the rows of an outer RecyclerView. Each list is a
 * RecyclerView with a BaseItemAdapter inside one of the outer rows. startDrag lifts the item: a
 * floating copy of its row follows the finger and its own row is hidden. While the finger moves,
 * the item is moved in the adapters' data to the place under the finger, within its list or into
 * another one (as its ItemDrag flags allow), and the outer list scrolls near its edges. When the
 * finger lifts, the row shows again and the listener's onDragFinish gets the drop place.
 * The activity passes every touch event to onTouch first.
 */
public class ItemDragHelper {

    private static final float EDGE_FRACTION = 0.12f;
    private static final int SCROLL_STEP = 20;

    private final RecyclerView mHorizontalRecycler;
    private OnItemDragListener mListener;

    private boolean mDragging;
    private Object mDragItem;
    private RecyclerView mCurrentRecycler;
    private int mCurrentOuterPosition;
    private int mCurrentPosition;
    private ImageView mFloatView;
    private ViewGroup mFloatParent;
    private boolean mHaveOffset;
    private float mOffsetX;
    private float mOffsetY;

    public ItemDragHelper(RecyclerView horizontalRecycler) {
        mHorizontalRecycler = horizontalRecycler;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        mListener = listener;
    }

    /**
     * Lifts the item of viewHolder, a row of a BaseItemAdapter list inside the outer
     * RecyclerView. Returns false, and nothing happens, when a drag is already running, the row
     * is not in such a list, or the item says it cannot be dragged.
     */
    public boolean startDrag(BaseViewHolder viewHolder) {
        if (mDragging || viewHolder == null) {
            return false;
        }
        ViewParent parent = viewHolder.itemView.getParent();
        if (!(parent instanceof RecyclerView)
                || !(((RecyclerView) parent).getAdapter() instanceof BaseItemAdapter)) {
            return false;
        }
        RecyclerView recycler = (RecyclerView) parent;
        BaseItemAdapter adapter = (BaseItemAdapter) recycler.getAdapter();
        int position = viewHolder.getAdapterPosition();
        int index = position - adapter.getHeadViewCount();
        if (position == RecyclerView.NO_POSITION || index < 0 || index >= adapter.getDataItems().size()) {
            return false;
        }
        Object item = adapter.getDataItems().get(index);
        if (item instanceof ItemDrag && !((ItemDrag) item).isCanDrag()) {
            return false;
        }
        int outerPosition = outerPositionOf(recycler);
        if (outerPosition == RecyclerView.NO_POSITION) {
            return false;
        }

        // Ends the press that led to the long click, so the lists do not scroll or click with it.
        long now = SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        mHorizontalRecycler.dispatchTouchEvent(cancel);
        cancel.recycle();

        mDragging = true;
        mDragItem = item;
        mCurrentRecycler = recycler;
        mCurrentOuterPosition = outerPosition;
        mCurrentPosition = index;
        mHaveOffset = false;
        if (mListener != null) {
            mListener.originalRecyclerPosition = outerPosition;
            mListener.originalItemPosition = index;
            mListener.dragItemData = item;
        }
        showFloatView(viewHolder.itemView);
        setItemVisibility(View.INVISIBLE);
        viewHolder.itemView.setVisibility(View.INVISIBLE);
        return true;
    }

    /**
     * Handles the touch while a drag runs and returns true (the event is used up); returns false
     * when no drag runs.
     */
    public boolean onTouch(MotionEvent ev) {
        if (!mDragging) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveFloatView(ev.getRawX(), ev.getRawY());
                moveItemTo(ev.getRawX(), ev.getRawY());
                scrollNearEdges(ev.getRawY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void showFloatView(View itemView) {
        View root = mHorizontalRecycler.getRootView();
        if (!(root instanceof ViewGroup) || itemView.getWidth() <= 0 || itemView.getHeight() <= 0) {
            return;
        }
        mFloatParent = (ViewGroup) root;
        Bitmap bitmap = Bitmap.createBitmap(itemView.getWidth(), itemView.getHeight(), Bitmap.Config.ARGB_8888);
        itemView.draw(new Canvas(bitmap));
        float scale = mListener != null ? mListener.getScale() : 1.0f;
        mFloatView = new ImageView(itemView.getContext());
        mFloatView.setImageBitmap(bitmap);
        mFloatView.setAlpha(0.85f);
        mFloatView.setPivotX(0);
        mFloatView.setPivotY(0);
        mFloatView.setScaleX(scale);
        mFloatView.setScaleY(scale);
        int[] itemLocation = new int[2];
        int[] rootLocation = new int[2];
        itemView.getLocationOnScreen(itemLocation);
        root.getLocationOnScreen(rootLocation);
        mFloatView.setX(itemLocation[0] - rootLocation[0]);
        mFloatView.setY(itemLocation[1] - rootLocation[1]);
        mFloatParent.addView(mFloatView, new FrameLayout.LayoutParams(itemView.getWidth(), itemView.getHeight()));
    }

    private void moveFloatView(float rawX, float rawY) {
        if (mFloatView == null) {
            return;
        }
        int[] rootLocation = new int[2];
        mFloatParent.getLocationOnScreen(rootLocation);
        float x = rawX - rootLocation[0];
        float y = rawY - rootLocation[1];
        if (!mHaveOffset) {
            // Keeps the point of the row that was pressed under the finger.
            mOffsetX = x - mFloatView.getX();
            mOffsetY = y - mFloatView.getY();
            mHaveOffset = true;
        }
        mFloatView.setX(x - mOffsetX);
        mFloatView.setY(y - mOffsetY);
    }

    private void moveItemTo(float rawX, float rawY) {
        RecyclerView target = findListUnder(rawX, rawY);
        if (target == null) {
            return;
        }
        if (target.hasPendingAdapterUpdates() || mCurrentRecycler.hasPendingAdapterUpdates()
                || target.isAnimating() || mCurrentRecycler.isAnimating()) {
            // The rows on screen do not stand where the last move put them yet; wait, or the
            // item would jump back and forth.
            return;
        }
        BaseItemAdapter targetAdapter = (BaseItemAdapter) target.getAdapter();
        List<Object> targetItems = targetAdapter.getDataItems();
        float[] point = toLocal(target, rawX, rawY);
        View child = target.findChildViewUnder(point[0], point[1]);
        int index;
        if (child != null) {
            index = target.getChildAdapterPosition(child) - targetAdapter.getHeadViewCount();
            if (index < 0) {
                index = 0;
            }
        } else if (target == mCurrentRecycler) {
            return;
        } else {
            index = targetItems.size();
        }

        BaseItemAdapter currentAdapter = (BaseItemAdapter) mCurrentRecycler.getAdapter();
        List<Object> currentItems = currentAdapter.getDataItems();
        if (target == mCurrentRecycler) {
            if (index >= targetItems.size()) {
                index = targetItems.size() - 1;
            }
            if (index == mCurrentPosition || index < 0) {
                return;
            }
            if (mDragItem instanceof ItemDrag && !((ItemDrag) mDragItem).isCanMove()) {
                return;
            }
            currentItems.add(index, currentItems.remove(mCurrentPosition));
            int heads = currentAdapter.getHeadViewCount();
            currentAdapter.notifyItemMoved(mCurrentPosition + heads, index + heads);
            mCurrentPosition = index;
        } else {
            if (mDragItem instanceof ItemDrag && !((ItemDrag) mDragItem).isCanChangeRecycler()) {
                return;
            }
            if (index > targetItems.size()) {
                index = targetItems.size();
            }
            currentItems.remove(mCurrentPosition);
            currentAdapter.notifyItemRemoved(mCurrentPosition + currentAdapter.getHeadViewCount());
            targetItems.add(index, mDragItem);
            targetAdapter.notifyItemInserted(index + targetAdapter.getHeadViewCount());
            mCurrentRecycler = target;
            int outerPosition = outerPositionOf(target);
            if (outerPosition != RecyclerView.NO_POSITION) {
                mCurrentOuterPosition = outerPosition;
            }
            mCurrentPosition = index;
        }
    }

    private void scrollNearEdges(float rawY) {
        int[] location = new int[2];
        mHorizontalRecycler.getLocationOnScreen(location);
        int height = mHorizontalRecycler.getHeight();
        float edge = height * EDGE_FRACTION;
        float y = rawY - location[1];
        if (y < edge && mHorizontalRecycler.canScrollVertically(-1)) {
            mHorizontalRecycler.scrollBy(0, -SCROLL_STEP);
        } else if (y > height - edge && mHorizontalRecycler.canScrollVertically(1)) {
            mHorizontalRecycler.scrollBy(0, SCROLL_STEP);
        }
    }

    private void finishDrag() {
        mDragging = false;
        if (mFloatView != null) {
            mFloatParent.removeView(mFloatView);
            mFloatView = null;
            mFloatParent = null;
        }
        setItemVisibility(View.VISIBLE);
        RecyclerView recycler = mCurrentRecycler;
        int position = mCurrentPosition;
        BaseItemAdapter adapter = (BaseItemAdapter) recycler.getAdapter();
        if (adapter != null) {
            adapter.notifyItemChanged(position + adapter.getHeadViewCount());
        }
        int outerPosition = outerPositionOf(recycler);
        if (outerPosition == RecyclerView.NO_POSITION) {
            // The list's row has scrolled away; use where it was last seen.
            outerPosition = mCurrentOuterPosition;
        }
        mDragItem = null;
        mCurrentRecycler = null;
        if (mListener != null) {
            mListener.onDragFinish(recycler, outerPosition, position);
        }
    }

    private void setItemVisibility(int visibility) {
        if (mDragItem instanceof ItemData) {
            ((ItemData) mDragItem).setVisibility(visibility);
        }
    }

    /**
     * Adapter position, in the outer RecyclerView, of the row that holds recycler.
     */
    private int outerPositionOf(View recycler) {
        View view = recycler;
        ViewParent parent = view.getParent();
        while (parent instanceof View && parent != mHorizontalRecycler) {
            view = (View) parent;
            parent = view.getParent();
        }
        if (parent != mHorizontalRecycler) {
            return RecyclerView.NO_POSITION;
        }
        return mHorizontalRecycler.getChildAdapterPosition(view);
    }

    /**
     * The BaseItemAdapter list under the screen point, or null.
     */
    private RecyclerView findListUnder(float rawX, float rawY) {
        for (int i = 0; i < mHorizontalRecycler.getChildCount(); i++) {
            View row = mHorizontalRecycler.getChildAt(i);
            List<RecyclerView> lists = new ArrayList<RecyclerView>();
            collectLists(row, lists);
            for (RecyclerView list : lists) {
                float[] point = toLocal(list, rawX, rawY);
                if (point[0] >= 0 && point[1] >= 0 && point[0] < list.getWidth() && point[1] < list.getHeight()) {
                    return list;
                }
            }
        }
        return null;
    }

    private static void collectLists(View view, List<RecyclerView> into) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseItemAdapter) {
            into.add((RecyclerView) view);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectLists(group.getChildAt(i), into);
            }
        }
    }

    /**
     * Maps a screen point into view's own coordinates, through the scroll, position and
     * transformation (e.g. scale) of each view from the root down, the way touches are passed.
     */
    private static float[] toLocal(View view, float rawX, float rawY) {
        List<View> path = new ArrayList<View>();
        View v = view;
        path.add(v);
        while (v.getParent() instanceof View) {
            v = (View) v.getParent();
            path.add(0, v);
        }
        int[] rootLocation = new int[2];
        path.get(0).getLocationOnScreen(rootLocation);
        float[] point = {rawX - rootLocation[0], rawY - rootLocation[1]};
        for (int i = 1; i < path.size(); i++) {
            View parent = path.get(i - 1);
            View child = path.get(i);
            point[0] += parent.getScrollX() - child.getLeft();
            point[1] += parent.getScrollY() - child.getTop();
            Matrix matrix = child.getMatrix();
            if (!matrix.isIdentity()) {
                Matrix inverse = new Matrix();
                if (matrix.invert(inverse)) {
                    inverse.mapPoints(point);
                }
            }
        }
        return point;
    }
}
