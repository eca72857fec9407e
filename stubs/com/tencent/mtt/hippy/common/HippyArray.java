// Stand-in for the Hippy engine (com.tencent.mtt.hippy, outside code): a list of values passed between JS and native code.
package com.tencent.mtt.hippy.common;

import java.util.ArrayList;
import java.util.List;

public class HippyArray {
    private final List<Object> mData = new ArrayList<>();

    public void pushString(String value) {
        mData.add(value);
    }

    public void pushInt(int value) {
        mData.add(value);
    }

    public void pushLong(long value) {
        mData.add(value);
    }

    public void pushDouble(double value) {
        mData.add(value);
    }

    public void pushBoolean(boolean value) {
        mData.add(value);
    }

    public void pushMap(HippyMap value) {
        mData.add(value);
    }

    public void pushArray(HippyArray value) {
        mData.add(value);
    }

    /** Adds a JSON array's values, as a nested HippyArray (JSON objects become HippyMaps). */
    public void pushJSONArray(org.json.JSONArray array) {
        mData.add(fromJson(array));
    }

    static HippyArray fromJson(org.json.JSONArray array) {
        HippyArray out = new HippyArray();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                out.mData.add(HippyMap.unwrapJson(array.opt(i)));
            }
        }
        return out;
    }

    public void pushObject(Object value) {
        mData.add(value);
    }

    public Object get(int index) {
        return mData.get(index);
    }

    public int size() {
        return mData.size();
    }

    @Override
    public String toString() {
        return mData.toString();
    }
}
