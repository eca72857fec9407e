/*
 * Wraps an org.json JSONArray as a sequential stream. Write methods append values, and read
 * methods return them in order by advancing readIndex. Reads past the end return 0 or null instead
 * of throwing, because length is fixed when the array is parsed from a string. A list is written
 * as its count followed by each element's toJson string, or as a single null for a null list.
 */
package com.vivo.push.restructure.request.message.json;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class JsonArrayWrapper {
    private JSONArray array;
    /**
     * Only the string constructor sets length. A wrapper from the no-arg constructor keeps length
     * 0, so every read on it returns the default, even after writes.
     */
    private int length;
    private int readIndex;

    public JsonArrayWrapper() {
        this.readIndex = 0;
        this.array = new JSONArray();
    }
    
    public final void writeInt(int i) {
        this.array.put(i);
    }

    public final long readLong() throws JSONException {
        int i = this.readIndex;
        // Example: for the array [5], the first readLong returns 5 and moves the cursor to 1; the
        // second call returns 0.
        if (i < this.length) {
            JSONArray jSONArray = this.array;
            this.readIndex = i + 1;
            // The cursor is advanced before getLong, so an entry that cannot be converted throws
            // and is still skipped.
            return jSONArray.getLong(i);
        }
        return 0;
    }

    public final String readString() throws JSONException {
        int i = this.readIndex;
        if (i < this.length) {
            JSONArray jSONArray = this.array;
            this.readIndex = i + 1;
            return jSONArray.getString(i);
        }
        return null;
    }

    public final String toJsonString() {
        JSONArray jSONArray = this.array;
        if (jSONArray != null) {
            return jSONArray.toString();
        }
        return "";
    }

    public final void writeLong(long j) {
        this.array.put(j);
    }

    public final void writeString(String str) {
        this.array.put(str);
    }

    public JsonArrayWrapper(String str) throws JSONException {
        this.readIndex = 0;
        this.array = new JSONArray(str);
        this.readIndex = 0;
        this.length = this.array.length();
    }

    public final <T extends JsonStringSerializable> void writeList(List<T> list) {
        if (list != null) {
            // Example: a list of two items appends 2, then the items' toJson strings.
            this.array.put(list.size());
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                this.array.put(((JsonStringSerializable) iterator.next()).toJson());
            }
            return;
        }
        this.array.put((Object) null);
    }

    public final int readInt() throws JSONException {
        int i = this.readIndex;
        if (i < this.length) {
            JSONArray jSONArray = this.array;
            this.readIndex = i + 1;
            return jSONArray.getInt(i);
        }
        return 0;
    }

    public final <T extends JsonStringSerializable> void readList(JsonStringSerializable.Factory<T> factory, List<T> list) throws JSONException {
        // A null marker, or a cursor at the end, consumes one slot and leaves the list unchanged.
        if ((this.readIndex < this.length ? this.array.isNull(this.readIndex) : true)) {
            this.readIndex++;
            return;
        }
        int i = this.array.getInt(this.readIndex);
        this.readIndex++;
        // Exactly count entries are added. Slots past the end add null, so reading [3, "a"] adds
        // one parsed element and then two nulls.
        for (int i2 = 0; i2 < i; i2++) {
            T t = null;
            int i3 = this.readIndex;
            if (i3 < this.length) {
                JSONArray jSONArray = this.array;
                this.readIndex = i3 + 1;
                t = (T) factory.create(jSONArray.getString(i3));
            }
            list.add(t);
        }
    }
}
