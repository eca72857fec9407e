/*
 * Answers view and view-group state questions through one implementation object picked in a static
 * block. That object is always Api21Impl, so each call reaches the override from the class that
 * defines it. Api18Impl, Api19Impl and Api21Impl each add overrides on top of their parent.
 * BaseImpl supplies throwing placeholders plus two ViewGroup flag values read by reflection when
 * it initializes.
 */
package com.lordaren.push.view2;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;

public class ViewGroupCompat {

    /**
     * Fixed once at class init. isClipChildren resolves to Api18Impl, isAttachedToWindow and
     * isLaidOut to Api19Impl, and isClipToPadding to Api21Impl.
     */
    public static final ViewGroupCompat.BaseImpl impl;

    public static boolean isClipChildren(ViewGroup viewGroup) {
        return impl.isClipChildren(viewGroup);
    }

    public static boolean isClipToPadding(ViewGroup viewGroup) {
        return impl.isClipToPadding(viewGroup);
    }

    public static boolean isAttachedToWindow(View view) {
        return impl.isAttachedToWindow(view);
    }

    public static boolean isLaidOut(View view) {
        return impl.isLaidOut(view);
    }

    static {
        impl = new ViewGroupCompat.Api21Impl();
    }

    public static class BaseImpl {
        public static final Integer clipToPaddingFlag;
        public static final Integer clipChildrenFlag;

        public BaseImpl() {
        }

        static {
            // Read when the BaseImpl class initializes, which building Api21Impl in the outer
            // static block triggers first, since a superclass initializes before its subclass.
            clipToPaddingFlag = (Integer) ReflectUtil.getStaticField(ViewGroup.class, "FLAG_CLIP_TO_PADDING");
            clipChildrenFlag = (Integer) ReflectUtil.getStaticField(ViewGroup.class, "FLAG_CLIP_CHILDREN");
        }

        // The base versions are never reached; the API-level subclasses provide the behaviour.
        public boolean isClipChildren(ViewGroup viewGroup) {
            throw null;
        }

        public boolean isClipToPadding(ViewGroup viewGroup) {
            throw null;
        }

        public boolean isAttachedToWindow(View view) {
            throw null;
        }

        public boolean isLaidOut(View view) {
            throw null;
        }

    }

    @RequiresApi(api = 18)
    public static class Api18Impl extends BaseImpl {

        @Override
        public boolean isClipChildren(ViewGroup viewGroup) {
            return viewGroup.getClipChildren();
        }

    }

    @RequiresApi(api = 19)
    public static class Api19Impl extends Api18Impl {

        @Override
        public boolean isAttachedToWindow(View view) {
            return view.isAttachedToWindow();
        }

        @Override
        public boolean isLaidOut(View view) {
            return view.isLaidOut();
        }

    }

    @RequiresApi(api = 21)
    public static class Api21Impl extends Api19Impl {

        @Override
        public boolean isClipToPadding(ViewGroup viewGroup) {
            return viewGroup.getClipToPadding();
        }

    }

}
