/*
 * Finds a notification layout's title text color by inflating the layout and reading
 * android.R.id.title or, when that view is absent, the TextView with the largest text size from a
 * depth-first walk over the view tree.
 */
package com.lordaren.push.notify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知文字颜色查找器
 */
public class TextColorFinder {

    public interface ViewVisitor {
        void accept(View view);
    }

    /**
     * 获取通知标题颜色
     */
    public static int findTitleColor(Context context, int layoutId) {
        // 加载布局
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        TextView titleView = view.findViewById(android.R.id.title);
        if (titleView == null) {
            // 没有标题控件时，取字号最大的 TextView 的颜色
            List<TextView> list = new ArrayList<>();
            visitTextViews(view, it -> collectTextView(list, it));
            int size = list.size();
            // Starts below any real size, so the first TextView wins the first comparison.
            float textSize = Integer.MIN_VALUE;
            int maxIndex = 0;
            for (int i = 0; i < size; i++) {
                float ts = list.get(i).getTextSize();
                // The comparison is strict, so on equal sizes the first TextView in traversal
                // order is kept.
                if (ts > textSize) {
                    textSize = ts;
                    maxIndex = i;
                }
            }
            // With no TextView in the layout the list is empty and this get throws.
            return list.get(maxIndex).getCurrentTextColor();
        }
        return titleView.getCurrentTextColor();
    }

    public static void collectTextView(List<TextView> list, View it){
        list.add((TextView) it);
    }

    public static void visitTextViews(View view, ViewVisitor visitor) {
        if (view == null || visitor == null) {
            return;
        }
        // Recursion goes depth-first through children in index order, and only TextView leaves
        // reach the visitor.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                visitTextViews(viewGroup.getChildAt(i), visitor);
            }
        } else if (view instanceof TextView) {
            visitor.accept(view);
        }
    }
}
