/*
 * Generic RecyclerView adapter that holds a list of items plus optional header and footer slots,
 * inflates one default row layout, and hands each row to the subclass's convert to fill. Adapter
 * positions run header (0 or 1 row), then data, then footer (0 or 1 row), so every data lookup and
 * click position first subtracts getHeaderLayoutCount. onCreateViewHolder records the parent's
 * context and inflater, which getItemView needs later. It then builds the holder reflectively from
 * the subclass's generic holder type and attaches click listeners. Binds and clicks also pass the
 * holder or view, position and item id to b.a().
 */
package com.example.flutter_nvstreaming.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import i.n.e.a.a.o.b;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * T is the item type and K the holder type; createBaseViewHolder tries to instantiate K by reading
 * the subclass's generic arguments at runtime.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Never null after construction or setNewData, because a null list is replaced by an empty
     * ArrayList; getItem and getItemCount rely on this to call size() directly. A non-null list is
     * stored by reference.
     */
    public List<T> data; // adapter显示数据
    /**
     * Assigned only when the constructor receives a non-zero id; onCreateDefViewHolder inflates
     * this one layout for every view type.
     */
    public int layoutResId; // 默认的布局资源
    /**
     * Null until the first onCreateViewHolder call, which sets it from the parent.
     */
    public Context context;
    /**
     * Built in onCreateViewHolder before any inflation; getItemView depends on it being set first.
     */
    public LayoutInflater layoutInflater;
    /**
     * Counts as a single adapter row at position 0 only when it is non-null and has at least one
     * child; see getHeaderLayoutCount.
     */
    public LinearLayout headerLayout;
    public LinearLayout footerLayout;
    /**
     * Read only in bindViewClickListener when a holder is created, so it must be set before
     * holders exist for item clicks to be wired.
     */
    public OnItemClickListener onItemClickListener;        // 列表条目点击监听
    /**
     * Likewise wired only if it is non-null when a holder is created.
     */
    public OnItemLongClickListener onItemLongClickListener; // 列表条目长按监听

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    /**
     * A null list becomes an empty ArrayList, and a zero layout id leaves layoutResId at its
     * default.
     */
    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.layoutResId = layoutResId;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
        // 埋点
        b.a().a(holder, position, payloads, getItemId(position));
    }

    @Override
    public void onBindViewHolder(@NonNull K helper, int position) {
        @SuppressWarnings("unused")
        final int viewType = helper.getItemViewType();
        T item = getItem(position - getHeaderLayoutCount());
        if (item != null) {
            convert(helper, item);
        }
        // 埋点
        b.a().a(helper, position, getItemId(position));
    }

    /**
     * @param helper A fully-initialized helper.
     * @param item   The item that needs to be displayed.
     */
    public abstract void convert(@NonNull K helper, T item);

    /**
     * Replaces the list reference (null becomes empty) and redraws every row through
     * notifyDataSetChanged, with no diffing.
     */
    public void setNewData(@Nullable List<T> newData) {
        this.data = newData == null ? new ArrayList<T>() : newData;
        notifyDataSetChanged();
    }

    @Nullable
    public T getItem(@IntRange(from = 0) int position) {
        if (position < 0 || position >= data.size()) {
            return null;
        } else {
            return data.get(position);
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + data.size() + getFooterLayoutCount();
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        K vh;
        this.context = parent.getContext();
        layoutInflater = LayoutInflater.from(context);
        vh = onCreateDefViewHolder(parent, viewType);
        bindViewClickListener(vh);
        vh.setAdapter(this);
        return vh;
    }

    /**
     * Every view type gets the same layoutResId; override this to vary rows by viewType.
     */
    public K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createLayoutViewHolder(parent, layoutResId);
    }

    /**
     * Returns 0 or 1, never the child count, because the whole header layout takes a single row.
     */
    public int getHeaderLayoutCount() {
        if (headerLayout == null || headerLayout.getChildCount() == 0) {
            return 0;
        }
        return 1;
    }

    public int getFooterLayoutCount() {
        if (footerLayout == null || footerLayout.getChildCount() == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * The listeners read the holder's current adapter position at click time, so they stay correct
     * after items move. NO_POSITION is ignored, and a long click at NO_POSITION returns false so
     * the event is not consumed. The header offset is subtracted so that listeners receive data
     * indexes.
     */
    public void bindViewClickListener(final K holder) {
        if (holder == null) {
            return;
        }
        final View view = holder.itemView;
        if (getOnItemClickListener() != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        position = position - getHeaderLayoutCount();
                        performItemClick(view, position);
                    }

                    // 埋点
                    b.a().a(view);
                }
            });
        }
        if (getOnItemLongClickListener() != null) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    position = position - getHeaderLayoutCount();
                    return performItemLongClick(v, position);
                }
            });
        }
    }

    /**
     * Call the OnItemClickListener in the click event of the item view.
     *
     * @param view     view
     * @param position position
     */
    public void performItemClick(View view, int position) {
        // This is only reached from the listener bound in bindViewClickListener, which is set only
        // when the listener was non-null at creation; it may have been cleared since.
        OnItemClickListener listener = getOnItemClickListener();
        if (listener != null) {
            listener.onItemClick(this, view, position);
        }
    }

    /**
     * Call the OnItemLongClickListener in the long click event of the item view.
     *
     * @param view     view
     * @param position position
     * @return true if the callback consumed the long click ,false otherwise
     */
    public boolean performItemLongClick(View view, int position) {
        return getOnItemLongClickListener().onItemLongClick(this, view, position);
    }

    public K createLayoutViewHolder(ViewGroup parent, int layoutResId) {
        // Inflates the layout without attaching it, then builds a holder of the adapter's declared
        // holder type.
        return createBaseViewHolder(getItemView(layoutResId, parent));
    }

    @SuppressWarnings("unchecked")
    public K createBaseViewHolder(View view) {
        // Walks up from the runtime class until some superclass's generic arguments name a
        // BaseViewHolder type. For FilterBottom's anonymous BottomAdapter<FilterBean>, the first
        // step sees BottomAdapter<FilterBean>, and FilterBean is not a holder. The next step sees
        // BaseQuickAdapter<B, BaseViewHolder> and finds BaseViewHolder.
        Class temp = getClass();
        Class z = null;
        while (z == null && temp != null) {
            z = findViewHolderClass(temp);
            temp = temp.getSuperclass();
        }
        K k = null;
        if (z == null) {
            k = (K) new BaseViewHolder(view);
        } else {
            k = instantiateViewHolder(z, view);
        }
        // Falls back to a plain BaseViewHolder when no holder type is found or when reflection
        // returns null, so a non-null holder is always returned.
        return k != null ? k : (K) new BaseViewHolder(view);
    }

    public final Class findViewHolderClass(Class temp) {
        // Type variables and wildcards among the arguments are skipped; a parameterized holder
        // type matches through its raw class.
        Type type = temp.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();
            for (Type temp2 : types) {
                if (temp2 instanceof Class) {
                    if (BaseViewHolder.class.isAssignableFrom((Class<?>) temp2)) {
                        return (Class) temp2;
                    }
                } else if (temp2 instanceof ParameterizedType) {
                    Type rawType = ((ParameterizedType) temp2).getRawType();
                    if (rawType instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) rawType)) {
                        return (Class) rawType;
                    }
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public final K instantiateViewHolder(Class z, View view) {
        try {
            Constructor constructor;
            // A non-static inner holder class takes the enclosing instance as a hidden first
            // constructor parameter, so the lookup passes getClass() and this. It only matches
            // when the holder's declared outer class is exactly the runtime adapter class.
            if (z.isMemberClass() && !Modifier.isStatic(z.getModifiers())) {
                constructor = z.getDeclaredConstructor(getClass(), View.class);
                // setAccessible allows private or package-private holder constructors to be used.
                constructor.setAccessible(true);
                return (K) constructor.newInstance(this, view);
            } else {
                constructor = z.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return (K) constructor.newInstance(view);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Inflate the item view for a layout resource.
     *
     * @return A view with the corresponding layout
     */
    public View getItemView(@LayoutRes int viewLayoutId, ViewGroup parentView) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent still
        // supplies the layout params.
        return layoutInflater.inflate(viewLayoutId, parentView, false);
    }

    /**
     * Register a callback to be invoked when an item in this RecyclerView has been clicked.
     *
     * @param listener The callback that will be invoked.
     */
    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public final OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    /**
     * position is a data index, with the header row already subtracted.
     */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        /**
         * Return true to consume the long click.
         */
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }
}
