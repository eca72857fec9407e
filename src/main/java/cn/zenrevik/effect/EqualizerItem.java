/*
 * Holds an equalizer profile: a type, two names, a min, max and pre level, and a list of bands. It
 * converts the profile to and from JSON text, and that same text is its Parcel form: writeToParcel
 * writes toJson() and CREATOR reads it back through fromJson. fromJson rejects the whole profile
 * if any top-level key is missing, whereas a faulty band entry is only skipped. Bands are
 * inner-class objects, so they are created through newBand.
 */
package cn.zenrevik.effect;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EqualizerItem implements Parcelable {
    /**
     * The default type for a new item, and the value a freshly constructed item keeps until
     * fromJson overwrites it.
     */
    private final static int PROFILE_CUSTOM = 0;
    private final static String KEY_EFFECT_TYPE = "type";
    private final static String KEY_EFFECT_NAME = "name";
    private final static String KEY_EFFECT_SHOW_NAME = "showName";
    private final static String KEY_EFFECT_MIN_LEVEL = "minLevel";
    private final static String KEY_EFFECT_MAX_LEVEL = "maxLevel";
    private final static String KEY_EFFECT_PRE_LEVEL = "preLevel";
    private final static String KEY_EFFECT_BANDS = "eqBands";
    private final static String KEY_EFFECT_BAND_CENTER_FREQ = "centerFreq";
    private final static String KEY_EFFECT_BAND_LEVEL = "level";

    public int type = PROFILE_CUSTOM;
    public String showName;
    public String name;
    public List<EqualizerBand> bands;
    /**
     * Levels are shorts, and JSON ints are narrowed by a cast, so a value outside -32768..32767
     * wraps around instead of failing.
     */
    public short minLevel;
    public short maxLevel;
    public short preLevel;

    public EqualizerItem() {
        showName = null;
        name = null;
        bands = null;
        minLevel = 0;
        maxLevel = 0;
        preLevel = 0;
    }

    /**
     * 解析bands
     */
    public static void parseBands(EqualizerItem item, JSONArray jsonBands) {
        // If either argument is null, any bands the item already has are left untouched.
        if (jsonBands == null || item == null) {
            return;
        }
        // Any previous list is replaced, so an empty array gives an empty list, not null.
        item.bands = new ArrayList<EqualizerBand>();
        for (int i = 0; i < jsonBands.length(); i++) {
            // Each element has its own try block, so a bad band is logged and skipped while the
            // rest still load. For example, [{centerFreq:60, level:300}, {centerFreq:230}] gives
            // one band.
            try {
                JSONObject jsonBand = jsonBands.getJSONObject(i);
                if (jsonBand != null) {
                    EqualizerBand band = item.newBand();
                    band.centerFreq = jsonBand.getInt(KEY_EFFECT_BAND_CENTER_FREQ);
                    band.level = (short) jsonBand.getInt(KEY_EFFECT_BAND_LEVEL);
                    item.bands.add(band);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * json字符串转效果
     */
    public static EqualizerItem fromJson(String json) {
        // Null or "" gives null, not an empty item.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject root;
        JSONArray jsonBands;
        // A missing or non-array eqBands makes the whole parse fail with null.
        try {
            root = new JSONObject(json);
            jsonBands = root.getJSONArray(KEY_EFFECT_BANDS);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        EqualizerItem item = new EqualizerItem();
        // Every top-level key is required; if any one is missing, null is returned and no partial
        // item is produced.
        try {
            item.type = root.getInt(KEY_EFFECT_TYPE);
            item.showName = root.getString(KEY_EFFECT_SHOW_NAME);
            item.name = root.getString(KEY_EFFECT_NAME);
            item.minLevel = (short) root.getInt(KEY_EFFECT_MIN_LEVEL);
            item.maxLevel = (short) root.getInt(KEY_EFFECT_MAX_LEVEL);
            item.preLevel = (short) root.getInt(KEY_EFFECT_PRE_LEVEL);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        // Bands are parsed only after every top-level field has been read successfully.
        parseBands(item, jsonBands);
        return item;
    }

    /**
     * EqualizerBand is a non-static inner class, so it needs an enclosing instance; parseBands
     * uses this method to create bands for the item it fills.
     */
    public EqualizerBand newBand() {
        return new EqualizerBand();
    }

    /**
     * Adds the outer braces around appendJson's output; appendJson alone writes just the fields,
     * so they can be placed inside a larger object.
     */
    public String toJson() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        appendJson(builder);
        builder.append("}");
        return builder.toString();
    }

    public void appendJson(StringBuilder builder) {
        // Keys are single-quoted, which org.json accepts when reading back; names are quoted and
        // escaped by JSONObject.quote.
        builder.append("'").append(KEY_EFFECT_TYPE).append("':").append(type);
        // String.valueOf turns a null name into the text "null", which is then quoted. A null name
        // therefore comes back from fromJson as the string "null", not as null.
        builder.append(", '").append(KEY_EFFECT_SHOW_NAME).append("':").append(JSONObject.quote(String.valueOf(showName)));
        builder.append(", '").append(KEY_EFFECT_NAME).append("':").append(JSONObject.quote(String.valueOf(name)));
        builder.append(", '").append(KEY_EFFECT_MIN_LEVEL).append("':").append(minLevel);
        builder.append(", '").append(KEY_EFFECT_MAX_LEVEL).append("':").append(maxLevel);
        builder.append(", '").append(KEY_EFFECT_PRE_LEVEL).append("':").append(preLevel);
        // eqBands is always written; a null bands list, as after the no-arg constructor, is
        // written as an empty array.
        builder.append(", '").append(KEY_EFFECT_BANDS).append("':[");
        if (bands != null) {
            boolean firstItem = true;
            // A comma goes before every band except the first. One band with centerFreq 60 and
            // level 300 is written as {'centerFreq':60, 'level':300}.
            for (EqualizerBand band : bands) {
                if (firstItem) {
                    builder.append("{'").append(KEY_EFFECT_BAND_CENTER_FREQ).append("':").append(band.centerFreq);
                    firstItem = false;
                } else {
                    builder.append(", {'").append(KEY_EFFECT_BAND_CENTER_FREQ).append("':").append(band.centerFreq);
                }
                builder.append(", '").append(KEY_EFFECT_BAND_LEVEL).append("':").append(band.level).append("}");
            }
        }
        builder.append("]");
    }

    /**
     * Copies only the min, max and pre levels and the bands; type and names are kept. The bands
     * list is shared by reference, so later edits to it show in both items.
     */
    public void copyLevelsFrom(EqualizerItem item) {
        if (item == null) {
            return;
        }
        minLevel = item.minLevel;
        maxLevel = item.maxLevel;
        preLevel = item.preLevel;
        bands = item.bands;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole item travels as a single JSON string and is parsed again on the receiving
        // side.
        dest.writeString(toJson());
    }

    public static final Creator<EqualizerItem> CREATOR = new Creator<EqualizerItem>() {
        @Override
        public EqualizerItem createFromParcel(Parcel source) {
            // An unparsable or null string gives a null element instead of an exception.
            return EqualizerItem.fromJson(source.readString());
        }

        @Override
        public EqualizerItem[] newArray(int size) {
            return new EqualizerItem[size];
        }
    };

    /**
     * Each band holds an implicit reference to the item that created it.
     */
    public class EqualizerBand {
        public int centerFreq;
        public short level;
    }

}
