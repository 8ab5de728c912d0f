/*
 * Generic RecyclerView adapter that maps each item's integer type to a layout and a view holder
 * class registered through addItemType, then builds holders by reflection through a constructor
 * taking a View. Creation falls back to the empty layout and EmptyViewHolder whenever a type is
 * unregistered or reflection fails, and the constructor registers type 0 to that pair. Binding
 * passes the item at the position to the holder's onBindView. The list is the caller's own
 * reference, so changes through getData, addData, insertData or setData need the usual notify
 * calls to show.
 */
package com.melbelio.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;
import com.ixvoro.apps.R;
import com.melbelio.detail.viewholder.EmptyViewHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseAdapter<T extends ItemTypeEntity, VH extends BaseViewHolder>
        extends RecyclerView.Adapter<VH> {

    /**
     * Shared by every adapter instance and keyed by holder class, so each class's View constructor
     * is looked up only once per process.
     */
    private static final Map<Class<? extends BaseViewHolder>,
            Constructor<? extends BaseViewHolder>>
            constructorCache = new LinkedHashMap<>();

    private LayoutInflater inflater;

    private Context context;
    private List<T> items;
    private SparseIntArray itemLayouts = new SparseIntArray();
    /**
     * Raw SparseArrayCompat of holder classes per type, so values are cast back when read in
     * onCreateViewHolder.
     */
    private SparseArrayCompat itemClasses = new SparseArrayCompat();

    public BaseAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        ensureInflater();
        // Registered before any subclass code runs, so a subclass calling addItemType(0, ...) in
        // its own constructor replaces the empty pair.
        addItemType(0, R.layout.layout_item_empty, EmptyViewHolder.class);
    }

    private void ensureInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
    }

    protected void addItemType(int type, @LayoutRes int layoutResId,
                               Class<? extends BaseViewHolder> viewHolderClazz) {
        itemLayouts.put(type, layoutResId);
        itemClasses.put(type, viewHolderClazz);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end of the list report type 0, the empty type.
        return position >= items.size() ? 0 : items.get(position).getItemType();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        ensureInflater();
        try {
            int layoutId = itemLayouts.get(viewType);
            // SparseIntArray.get returns 0 for an unregistered type, so an unknown type such as 5
            // inflates the empty layout instead.
            layoutId = layoutId == 0 ? R.layout.layout_item_empty : layoutId;
            View v = inflater.inflate(layoutId, parent, false);
            Class<? extends BaseViewHolder> viewHolderClazz = (Class<? extends BaseViewHolder>)
                    itemClasses.get(viewType);
            // Example: after addItemType(1, layout, FooHolder.class), the first type-1 holder
            // misses the cache, resolves FooHolder(View) below and caches it, and later type-1
            // holders reuse that constructor.
            Constructor<? extends BaseViewHolder> constructor = constructorCache.get(viewHolderClazz);
            if (constructor != null) {
                constructor.setAccessible(true);
                return (VH) constructor.newInstance(v);
            }
            if (viewHolderClazz != null) {
                try {
                    // getConstructor finds only a public constructor taking one View; without one
                    // the class is skipped and the empty holder is returned further down.
                    constructor = viewHolderClazz.getConstructor(View.class);
                    constructor.setAccessible(true);
                    constructorCache.put(viewHolderClazz, constructor);
                    return (VH) constructor.newInstance(v);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception err) {
            return (VH) new EmptyViewHolder(inflater.inflate(R.layout.layout_item_empty, parent, false));
        }
        // Reached when no class is registered, the class has no View constructor, or construction
        // threw a reflection exception.
        Log.e("BaseAdapter", "null viewHolder viewType = " + viewType);
        return (VH) new EmptyViewHolder(inflater.inflate(R.layout.layout_item_empty, parent, false));
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // The bound check matches getItemViewType, so a position beyond the data binds nothing.
        if (position < items.size()) {
            holder.onBindView(context, holder, items.get(position), position);
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        if (position < items.size()) {
            // No payloads means a full rebind; otherwise the holder receives them for a partial
            // refresh.
            if (payloads == null || payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                holder.onBindView(context, holder, items.get(position), position, payloads);
            }
        }
    }

    @Override
    public int getItemCount() {
        return (this.items == null) ? 0 : this.items.size();
    }

    public List<T> getData() {
        return this.items;
    }

    public void addData(T item) {
        // Only appends to the list; the adapter is not notified here.
        this.items.add(item);
    }

    public void insertData(T item, int pos) {
        if (getData() != null) {
            // pos must lie in 0..size of the list or List.add throws; nothing happens when the
            // list is null.
            getData().add(pos, item);
        }
    }

    protected void setData(List<T> items) {
        // Swaps the list reference only; the adapter must be notified for the new data to be
        // shown.
        this.items = items;
    }
}
