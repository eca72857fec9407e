/*
 * A view holder that caches child views by id, so repeated binds skip findViewById. It also offers
 * chained setters for text and visibility, which BottomAdapter's convert uses. Each setter returns
 * the holder so calls can be chained.
 */
package com.example.flutter_nvstreaming.view.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.LinkedHashSet;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    @Deprecated
    public View rootView;
    /**
     * Keyed by view id and filled lazily by findView; entries stay valid because a holder's
     * itemView does not change.
     */
    public final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
        // child view id sets, not kept
        new LinkedHashSet<Integer>();
        new LinkedHashSet<Integer>();
        new HashSet<Integer>();
        this.rootView = view;
    }

    public BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
        return this;
    }

    public BaseViewHolder setText2(@IdRes int viewId, CharSequence value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * true shows the view; false hides it as INVISIBLE, so it still takes its layout space, unlike
     * setVisible which uses GONE.
     */
    public BaseViewHolder setInvisible(@IdRes int viewId, boolean visible) {
        View view = findView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        View view = findView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
