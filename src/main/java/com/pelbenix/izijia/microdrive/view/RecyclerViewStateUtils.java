/*
 * Adds a loading footer to any RecyclerView without changing the screen's adapter. The first call
 * that needs a footer replaces the list's adapter with a FooterAdapter that wraps the original,
 * mirrors its change notifications and appends one LoadingFooter row. Later calls find the wrapper
 * already installed and only change its state. That either rebinds the live footer view or marks
 * the footer row for redrawing. wrap restores the scroll position that setAdapter loses.
 */
package com.pelbenix.izijia.microdrive.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows a LoadingFooter as the last row of a RecyclerView. The screens set their own adapter;
 * the first time a footer is needed that adapter is wrapped in one that adds the footer row and
 * follows the adapter's changes, so the screens keep notifying their own adapter.
 */
public class RecyclerViewStateUtils {

    /**
     * Sets the footer state when the list holds at least pageSize items (a shorter list is
     * complete and gets no footer). In the NetWorkError state a tap on the footer calls
     * errorListener.
     */
    public static void setFooterViewState(Activity activity, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        if (activity == null || activity.isFinishing() || recyclerView == null) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Only the screen's own rows count toward the page-size test, never the footer row. For
        // example, with pageSize 10, a list of 7 rows returns here and a list of 10 rows gets the
        // footer.
        RecyclerView.Adapter inner = adapter instanceof FooterAdapter ? ((FooterAdapter) adapter).inner : adapter;
        if (inner.getItemCount() < pageSize) {
            return;
        }
        FooterAdapter footerAdapter = wrap(recyclerView);
        // Only the error state keeps the listener. Other states pass null, which also leaves the
        // footer unclickable.
        footerAdapter.setState(state, state == LoadingFooter.State.NetWorkError ? errorListener : null);
        // The footer is the last row, so this brings the new state into view.
        recyclerView.scrollToPosition(footerAdapter.getItemCount() - 1);
    }

    /**
     * Sets the footer state of a list that already has a footer; Normal hides it.
     */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // An existing wrapper is updated even for Normal. An unwrapped list is wrapped only for a
        // visible state, because Normal would merely hide the new row.
        if (adapter instanceof FooterAdapter) {
            ((FooterAdapter) adapter).setState(state, null);
        } else if (adapter != null && state != LoadingFooter.State.Normal) {
            wrap(recyclerView).setState(state, null);
        }
    }

    /**
     * The footer state, Normal when the list has no footer.
     */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getAdapter() instanceof FooterAdapter) {
            return ((FooterAdapter) recyclerView.getAdapter()).state;
        }
        return LoadingFooter.State.Normal;
    }

    /**
     * Repeated calls return the same wrapper, because the installed adapter is checked first.
     */
    private static FooterAdapter wrap(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof FooterAdapter) {
            return (FooterAdapter) adapter;
        }
        // setAdapter drops the laid-out rows, so keep the scroll position by hand.
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        int first = RecyclerView.NO_POSITION;
        int offset = 0;
        if (lm != null && lm.getChildCount() > 0) {
            View firstChild = lm.getChildAt(0);
            first = lm.getPosition(firstChild);
            // Offset of the first laid-out row from the content top. For example, a row scrolled
            // 40 px above the padding gives -40, and the row is put back at that same offset after
            // setAdapter.
            offset = lm.getDecoratedTop(firstChild) - recyclerView.getPaddingTop();
        }
        FooterAdapter footerAdapter = new FooterAdapter(adapter);
        recyclerView.setAdapter(footerAdapter);
        if (first != RecyclerView.NO_POSITION) {
            if (lm instanceof LinearLayoutManager) {
                ((LinearLayoutManager) lm).scrollToPositionWithOffset(first, offset);
            } else if (lm instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager) lm).scrollToPositionWithOffset(first, offset);
            } else {
                // Other layout managers get back only the position, not the pixel offset.
                lm.scrollToPosition(first);
            }
        }
        return footerAdapter;
    }

    /**
     * The screen's adapter followed by one footer row.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        // The footer's view type. Inner view types must not equal it, or onCreateViewHolder would
        // build footer views for their rows.
        private static final int TYPE_FOOTER = Integer.MIN_VALUE + 404;

        // The screen's adapter, which keeps its own data and stays the one the screen notifies.
        final RecyclerView.Adapter inner;
        LoadingFooter.State state = LoadingFooter.State.Normal;
        private View.OnClickListener errorListener;
        // The last footer view created. setState rebinds it directly, so a state change shows
        // without waiting for a bind pass.
        private LoadingFooter footerView;

        FooterAdapter(RecyclerView.Adapter inner) {
            this.inner = inner;
            // Mirrors the inner adapter's stable-id setting. This must happen here, before the
            // RecyclerView registers its observer, since the setting cannot change afterwards.
            setHasStableIds(inner.hasStableIds());
            // The footer comes last, so inner positions equal outer positions and range
            // notifications pass through unchanged. The footer then shifts along with the list
            // size.
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // notifyItemMoved covers a single item, so a move of several items is reported
                    // as a full change.
                    notifyDataSetChanged();
                }
            });
        }

        void setState(LoadingFooter.State state, View.OnClickListener errorListener) {
            this.state = state;
            this.errorListener = errorListener;
            if (footerView != null) {
                bindFooter(footerView);
            } else {
                // When no footer view exists yet, the footer row is marked changed so it is bound
                // with the new state once laid out.
                notifyItemChanged(inner.getItemCount());
            }
        }

        private void bindFooter(LoadingFooter footer) {
            footer.setState(state);
            footer.setOnClickListener(errorListener);
            // The footer consumes taps only while an error listener is set.
            footer.setClickable(errorListener != null);
        }

        private boolean isFooter(int position) {
            // The footer sits at index inner.getItemCount(). With 5 rows, positions 0–4 belong to
            // the inner adapter and 5 is the footer.
            return position == inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return isFooter(position) ? TYPE_FOOTER : inner.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            // Fixed id for the footer when stable ids are on, so inner ids must avoid this value.
            return isFooter(position) ? Long.MIN_VALUE + 404 : inner.getItemId(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != TYPE_FOOTER) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            footerView = new LoadingFooter(parent.getContext());
            RecyclerView.LayoutManager lm = parent instanceof RecyclerView ? ((RecyclerView) parent).getLayoutManager() : null;
            // In a staggered grid the footer spans all columns instead of filling one cell.
            if (lm instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                footerView.setLayoutParams(lp);
            } else {
                footerView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(footerView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only a LoadingFooter holder at the footer position is bound as the footer. Every
            // other holder goes to the inner adapter, including one recycled to a different
            // position.
            if (holder.itemView instanceof LoadingFooter && isFooter(position)) {
                bindFooter((LoadingFooter) holder.itemView);
            } else {
                inner.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (holder.itemView instanceof LoadingFooter && isFooter(position)) {
                bindFooter((LoadingFooter) holder.itemView);
            } else {
                inner.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            // The inner adapter never created footer holders, so it is not told about them.
            if (holder.getItemViewType() != TYPE_FOOTER) {
                inner.onViewRecycled(holder);
            }
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_FOOTER) {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_FOOTER) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // Attach and detach pass straight through, so the inner adapter sees the RecyclerView
            // it is shown in.
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
