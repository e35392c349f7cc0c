// Stand-in for the android.arch.paging library, which no registry serves: a small working
// replacement of the members this app calls.
package android.arch.paging;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over the PagedList last submitted. Pages appended to that list are shown
 * as inserted rows. A newly submitted list replacing another is compared with it through the
 * ItemCallback, on the main thread. Reading an item with getItem lets the list load further pages.
 * A new list is handed the position last read in the list it replaces (kept within its size), as
 * only changed rows are drawn again; so a refreshed list near its end loads its next page too.
 * Call on the main thread only.
 */
public abstract class PagedListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final DiffUtil.ItemCallback<T> mDiffCallback;
    private PagedList<T> mList;

    private final PagedList.Callback mListCallback = new PagedList.Callback() {
        @Override
        public void onInserted(int position, int count) {
            notifyItemRangeInserted(position, count);
        }
    };

    protected PagedListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        mDiffCallback = diffCallback;
    }

    public void submitList(PagedList<T> pagedList) {
        if (pagedList == mList) {
            return;
        }
        final List<T> oldItems = mList == null ? new ArrayList<T>() : new ArrayList<>(mList);
        final List<T> newItems = pagedList == null ? new ArrayList<T>() : new ArrayList<>(pagedList);
        final int lastRead = mList == null ? -1 : mList.mLastLoadAround;
        if (mList != null) {
            mList.removeCallback(mListCallback);
        }
        mList = pagedList;
        if (pagedList != null) {
            pagedList.addCallback(mListCallback);
        }
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return mDiffCallback.areItemsTheSame(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return mDiffCallback.areContentsTheSame(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
            }
        });
        diffResult.dispatchUpdatesTo(this);
        if (lastRead >= 0 && !newItems.isEmpty()) {
            pagedList.loadAround(Math.min(lastRead, newItems.size() - 1));
        }
    }

    /**
     * Also tells the list which item is being read, so it can load the next page.
     */
    protected T getItem(int position) {
        mList.loadAround(position);
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
