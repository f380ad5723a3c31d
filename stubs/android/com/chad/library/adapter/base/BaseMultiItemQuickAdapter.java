/* Stand-in for BaseRecyclerViewAdapterHelper's BaseMultiItemQuickAdapter (not served by the
   registries here): a RecyclerView adapter over a caller-owned list whose items pick their layout by
   item type, with expand / collapse of IExpandable items (their sub items become rows below them). */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the library, this adapter has no header, footer, empty or load-more rows. Adapter
 * positions are plain indexes into mData, whereas the library's expand and collapse first subtract
 * its header count.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends RecyclerView.Adapter<K> {

    /** The caller's own list: it is cleared and refilled in place by the callers. */
    protected List<T> mData;
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
    }

    public List<T> getData() {
        return mData;
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    protected abstract void convert(K helper, T item);

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutResId = layouts.get(viewType, -1);
        if (layoutResId == -1) {
            throw new IllegalStateException("no layout registered for item type " + viewType);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }

    /**
     * Shows the sub items of the item at position right below it.
     * Returns the number of rows inserted (0 when not expandable or already expanded).
     */
    @SuppressWarnings("unchecked")
    public int expand(int position) {
        IExpandable<?> expandable = expandableAt(position, false);
        if (expandable == null) {
            return 0;
        }
        List<?> subItems = expandable.getSubItems();
        int count = subItems == null ? 0 : subItems.size();
        if (count > 0) {
            mData.addAll(position + 1, (List<T>) subItems);
        }
        expandable.setExpanded(true);
        if (count > 0) {
            notifyItemRangeInserted(position + 1, count);
        }
        notifyItemChanged(position);
        return count;
    }

    /**
     * Removes the rows below the item at position that belong to it (sub items, and theirs when
     * expanded, which are collapsed too). Returns the number of rows removed.
     */
    public int collapse(int position) {
        IExpandable<?> expandable = expandableAt(position, true);
        if (expandable == null) {
            return 0;
        }
        Map<Object, Boolean> descendants = new IdentityHashMap<Object, Boolean>();
        collectDescendants(expandable, descendants);
        int end = position + 1;
        while (end < mData.size() && descendants.containsKey(mData.get(end))) {
            end++;
        }
        int count = end - position - 1;
        if (count > 0) {
            mData.subList(position + 1, end).clear();
        }
        for (Object descendant : descendants.keySet()) {
            if (descendant instanceof IExpandable) {
                ((IExpandable<?>) descendant).setExpanded(false);
            }
        }
        expandable.setExpanded(false);
        if (count > 0) {
            notifyItemRangeRemoved(position + 1, count);
        }
        notifyItemChanged(position);
        return count;
    }

    /** The expandable item at position when its expanded state is as given, else null. */
    private IExpandable<?> expandableAt(int position, boolean expanded) {
        if (position < 0 || position >= mData.size() || !(mData.get(position) instanceof IExpandable)) {
            return null;
        }
        IExpandable<?> expandable = (IExpandable<?>) mData.get(position);
        return expandable.isExpanded() == expanded ? expandable : null;
    }

    private void collectDescendants(IExpandable<?> item, Map<Object, Boolean> out) {
        List<?> subItems = item.getSubItems();
        if (subItems == null) {
            return;
        }
        for (Object sub : subItems) {
            if (sub == null || out.containsKey(sub)) {
                continue;
            }
            out.put(sub, Boolean.TRUE);
            if (sub instanceof IExpandable) {
                collectDescendants((IExpandable<?>) sub, out);
            }
        }
    }
}
