// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written for this project.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items: each row is inflated from a layout and bound by
 * convert(). The list given is kept (not copied), so changes the caller makes to it show after a
 * notify call. An optional header row stands before the items; positions given to listeners
 * count items only.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int HEADER_VIEW = 0x00000111;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected int mLayoutResId;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /** Binds one item to its row. */
    protected abstract void convert(K helper, T item);

    // ---- data ----

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    // ---- recycler view ----

    /** Sets this adapter on the list. */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        mContext = recyclerView.getContext();
        // Binding again is allowed and only skips setAdapter if already set; BRVAH throws a
        // RuntimeException on a second bind.
        if (recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mContext == null) {
            mContext = recyclerView.getContext();
        }
    }

    // ---- header ----

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** Puts header as the first view of the header row (replacing any view there); returns its index. */
    public int setHeaderView(View header) {
        boolean added = getHeaderLayoutCount() == 0;
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (mHeaderLayout.getChildCount() > 0) {
            mHeaderLayout.removeViewAt(0);
        }
        // The header is detached from any old parent first; BRVAH adds it as is, so a header with
        // a parent makes addView throw.
        ViewParent oldParent = header.getParent();
        if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(header);
        }
        mHeaderLayout.addView(header, 0);
        if (added) {
            notifyItemInserted(0);
        }
        return 0;
    }

    public void removeAllHeaderView() {
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        mHeaderLayout.removeAllViews();
        notifyItemRemoved(0);
    }

    // ---- adapter ----

    @Override
    public int getItemCount() {
        // Counts only the header and items; BRVAH also counts footer, empty-view and load-more
        // rows.
        return getHeaderLayoutCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        return getDefItemViewType(position - headers);
    }

    /** The view type of the item at this data position. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (viewType == HEADER_VIEW) {
            ViewParent oldParent = mHeaderLayout.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(mHeaderLayout);
            }
            holder = createBaseViewHolder(mHeaderLayout);
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
            bindItemClick(holder);
        }
        holder.setAdapter(this);
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // Always a plain BaseViewHolder cast to K; BRVAH builds the K subclass by reflection, so a
        // K subclass fails here with ClassCastException.
        return (K) new BaseViewHolder(view);
    }

    private void bindItemClick(final K holder) {
        // Set on every row and checked at click time; BRVAH sets it only when a listener exists as
        // the row is created.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getBindingAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == HEADER_VIEW) {
            return;
        }
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    @SuppressWarnings("rawtypes")
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    @SuppressWarnings("rawtypes")
    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
