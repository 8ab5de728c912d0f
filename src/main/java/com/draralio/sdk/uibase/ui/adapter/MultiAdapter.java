package com.draralio.sdk.uibase.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.ui.adapter.viewholder.OnCreateHolderListener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of mixed items. Each item gets its holder from the
 * {@link OnCreateHolderListener}, when one is set and takes it, or else from the first registered
 * {@link ItemViewHolder} whose item class the item is an instance of.
 * <p>
 * The adapter holds the caller's list itself, so changes to that list must be followed by a
 * notify call. Positions given to binders and the listener are list indices.
 */
public class MultiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View types of registered binders start here, away from the listener's own types. */
    private static final int BINDER_TYPE_BASE = 1 << 20;

    private final List<ItemViewHolder> mBinders = new ArrayList<>();
    private final List<Class<?>> mBinderClasses = new ArrayList<>();
    private List<?> mList = new ArrayList<>();
    private OnCreateHolderListener mOnCreateHolderListener;
    private OnItemClickListener mOnItemClickListener;
    private OnViewWindowListener mViewWindowListener;

    /**
     * Adds a binder for the items of its type argument T. Binders registered first win when an
     * item fits several.
     */
    public void register(ItemViewHolder<?, ?> binder) {
        mBinders.add(binder);
        mBinderClasses.add(itemClass(binder.getClass()));
    }

    /**
     * The class an ItemViewHolder subclass gives as T; Object when it is not a plain class.
     */
    private static Class<?> itemClass(Class<?> binderClass) {
        for (Class<?> c = binderClass; c != null && c != ItemViewHolder.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == ItemViewHolder.class) {
                Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (item instanceof Class) return (Class<?>) item;
                if (item instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) item).getRawType();
                break;
            }
        }
        return Object.class;
    }

    public void set(List<?> list) {
        mList = list;
    }

    public void setOnCreateHolderListener(OnCreateHolderListener listener) {
        mOnCreateHolderListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setViewWindowListener(OnViewWindowListener listener) {
        mViewWindowListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mOnCreateHolderListener != null) {
            int type = mOnCreateHolderListener.getType(position);
            if (type != OnCreateHolderListener.TYPE_NONE) return type;
        }
        Object item = mList.get(position);
        for (int i = 0; i < mBinderClasses.size(); i++) {
            if (mBinderClasses.get(i).isInstance(item)) return BINDER_TYPE_BASE + i;
        }
        throw new IllegalStateException("no view holder registered for item " + item + " at " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        ItemViewHolder binder = binderOf(viewType);
        if (binder != null) {
            holder = binder.onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
        } else {
            holder = mOnCreateHolderListener == null ? null : mOnCreateHolderListener.onCreateHolder(parent, viewType);
            if (holder == null) throw new IllegalStateException("no view holder made for view type " + viewType);
        }
        // Rows whose holder handles its own clicks keep them; the others report item clicks.
        if (!holder.itemView.hasOnClickListeners()) {
            final RecyclerView.ViewHolder clicked = holder;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = clicked.getAdapterPosition();
                    if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(v, clicked, position);
                    }
                }
            });
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = mList.get(position);
        if (mOnCreateHolderListener != null && mOnCreateHolderListener.onBindHolder(position, holder, item)) {
            return;
        }
        ItemViewHolder binder = binderOf(holder.getItemViewType());
        if (binder != null) binder.onBindViewHolder(holder, position, item);
    }

    private ItemViewHolder binderOf(int viewType) {
        int index = viewType - BINDER_TYPE_BASE;
        return index >= 0 && index < mBinders.size() ? mBinders.get(index) : null;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof OnViewAttachListener) {
            ((OnViewAttachListener) holder).onViewAttachedToWindow();
        }
        if (mViewWindowListener != null) mViewWindowListener.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof OnViewAttachListener) {
            ((OnViewAttachListener) holder).onViewDetachedFromWindow();
        }
        if (mViewWindowListener != null) mViewWindowListener.onViewDetachedFromWindow(holder);
    }

    public interface OnItemClickListener {
        /**
         * @param position the row's position in the RecyclerView's adapter, so it counts the rows
         *                 of any wrapping adapter before it
         */
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Told when a row's view enters or leaves the window.
     */
    public interface OnViewWindowListener {
        void onViewAttachedToWindow(RecyclerView.ViewHolder holder);

        void onViewDetachedFromWindow(RecyclerView.ViewHolder holder);
    }
}
