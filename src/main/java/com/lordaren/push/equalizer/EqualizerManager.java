/*
 * Manages equalizer presets and effect settings: a built-in JSON table is parsed into items, and
 * each choice is pushed to ConfigManager2 and saved in SPUtils preferences so restore() can replay
 * it after ConfigManager2.resetEffect(). The effect type is stored under "effecttype" (0 off, 5 a
 * curve from the list, other values passed straight through), the active list index under
 * "usingindex", and bass, virtualizer and balance under their own keys. The list is loaded lazily
 * by init, getItems or saveItem, and loading overlays the saved custom curve ("equalizerJson")
 * onto the entry at selectedIndex. restore reapplies a curve only once the list has been loaded.
 */
package com.lordaren.push.equalizer;

import android.text.TextUtils;

import cn.zenrevik.effect.EqualizerItem;

import com.blankj.utilcode.util.SPUtils;
import com.lordaren.push.player.PlayerManager;
import com.lordaren.push.playback2.ConfigManager2;
import com.lordaren.push.report.MusicReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EqualizerManager implements EqualizerControl {
    /**
     * Null until loadDefaults runs; entries keep the order of the built-in table, so index 0 is
     * the one named "Flat" and index 1 the one named "custome", as long as every entry parses.
     */
    public List<EqualizerItem> items;
    public EqualizerItem selectedItem;
    /**
     * 音效的index
     */
    public static int selectedIndex = 1;

    public EqualizerManager (){
        items = null;
        selectedItem = null;
    }


    /**
     * Forwards every value unchanged to ConfigManager2 and returns its result; nothing is written
     * to preferences, so restore() will not replay these values.
     */
    @Override
    public boolean applyBands(int[] levels, int vocalCut, int bassStrength, int virtualStrength, int leftChannelVolume,
                       int rightChannelVolume, int semitone, int reverbMode){
        return  ConfigManager2.getInstance().setEffectParams(levels, vocalCut, bassStrength, virtualStrength, leftChannelVolume, rightChannelVolume, semitone, reverbMode);
    }


    @Override
    public void init(){
        if(items == null){
            loadDefaults();
        }

        if(items != null && !items.isEmpty()){
            selectedItem = items.get(0);
        }
    }


    @Override
    public void release(){}


    public List<EqualizerItem> getItems() {
        if(items == null) {
            loadDefaults();
        }

        return items;
    }

    @Override
    public void restore(){
        if(ConfigManager2.getInstance() == null){
            return;
        }
        ConfigManager2.getInstance().resetEffect();
        int type = getEffectType();
        switch (type){
            case 0://关闭
                break;
            case 5://自定义
                // selectItem does nothing while items is null, so init or getItems must have run
                // earlier for the curve to be reapplied.
                selectItem(getUsingIndex());//设置下音效的曲线

                if(getUsingIndex() == 1){//如果是音效（自定义），恢复下 自定义的参数
                    if(getBassStrength() != 0) {
                        setBassStrength(getBassStrength(), false);
                    }
                    if(getVirtualStrength() != 0){
                        setVirtualStrength(getVirtualStrength(), false);
                    }
                    if(getVoiceBalance() != 0){
                        setVoiceBalance(getVoiceBalance(), false);
                    }
                }
                break;
            default://单个音效
                // The json argument is only read for type 5, so null is enough here; for type 6
                // this also repeats the artist report.
                setEffectType(type, null);
                break;
        }
    }

    /**
     * 这里获取的是 音效的值，实际使用的是 {@link #getUsingIndex()}
     */
    @Override
    public int getEffectType(){
        // With nothing saved this gives 0, which restore treats as off.
        return SPUtils.getInstance().getInt("effecttype", 0);
    }

    @Override
    public EqualizerItem getCurrentItem() {
        List<EqualizerItem> pItems = getItems();
        EqualizerItem pItem = null;

        // A null list or a selectedIndex past its end gives null.
        if(pItems != null && selectedIndex < pItems.size()) {
            pItem = pItems.get(selectedIndex);
        }
        return pItem;
    }

    @Override
    public void setEffectType(int value, String json){
        ConfigManager2.getInstance().setEffectType(value);
        if(value == 5) {
            saveItem(EqualizerItem.fromJson(json));//保存音效曲线
            selectItem(selectedIndex);
        }else if(value == 6){
            // Type 6 reports the artist of the current track to MusicReporter; with no track
            // playing, only the type is set.
            if(PlayerManager.getInstance().getCurrentMusic() != null) {
                MusicReporter.reportArtist(PlayerManager.getInstance().getCurrentMusic().getArtist());
            }
        }
        SPUtils.getInstance().put("effecttype", value);
    }

    public void saveItem(EqualizerItem pItem){
        // With no list yet this first loads the defaults, which themselves replay the saved curve;
        // pItem is then applied on top.
        if(items == null){//为了得到默认的音效曲线
            loadDefaults();
        }

        // When the list is too short for selectedIndex, neither the levels nor the "equalizerJson"
        // preference are written.
        if(items == null || items.size() <= selectedIndex){
            return;
        }
        items.get(selectedIndex).copyLevelsFrom(pItem);
        // Stored so that loadDefaults can copy this curve back onto the entry after the next load.
        SPUtils.getInstance().put("equalizerJson", pItem.toJson());
    }


    /**
     * Returns true only when the curve was sent; the do/while(false) lets each failed check break
     * out to return false. Index 0 saves type 0 (off), any other index type 5; e.g. index 3 sends
     * entry 3's curve, saves type 5 and usingindex 3.
     */
    public boolean selectItem(int index){
        boolean result = false;
        do{
            if(items == null || index < 0){
                break;
            }
            if(index >= items.size()){
                break;
            }

            int type = 5;
            if(index == 0) {
                type = 0;
            }
            ConfigManager2.getInstance().setEffectType(type);//设置下音效的值
            SPUtils.getInstance().put("effecttype", type);

            ConfigManager2.getInstance().setEqualizer(items.get(index));//设置下音效的曲线
            SPUtils.getInstance().put("usingindex", index);
            result = true;
        }while (false);
        return result;
    }

    /**
     * isSave false lets restore push the stored value without writing it back.
     */
    public void setBassStrength(int bassStrength, boolean isSave){
        ConfigManager2.getInstance().setBassStrength(bassStrength);
        if(isSave){
            SPUtils.getInstance().put("bassstrength", bassStrength);
        }
    }

    public int getBassStrength(){
        return SPUtils.getInstance().getInt("bassstrength",  0);
    }

    public void setVirtualStrength(int virtualStrength, boolean isSave){
        ConfigManager2.getInstance().setVirtualStrength(virtualStrength);
        if(isSave){
            SPUtils.getInstance().put("virtualstrength", virtualStrength);
        }
    }

    public int getVirtualStrength(){
        return SPUtils.getInstance().getInt("virtualstrength",  0);
    }

    /**
     * A positive balance lowers the right channel and a negative one the left, with the other side
     * at 100: 30 gives left 100, right 70; -40 gives left 60, right 100; 0 leaves both at 100.
     */
    public void setVoiceBalance(int voiceBalance, boolean isSave){
        int leftChannelVolume;
        int rightChannelVolume;

        if(voiceBalance > 0){
            leftChannelVolume = 100;
        }else{
            leftChannelVolume = 100 + voiceBalance;
        }

        if(voiceBalance >= 0){
            rightChannelVolume = 100 - voiceBalance;
        }else{
            rightChannelVolume = 100;
        }
        ConfigManager2.getInstance().setChannelVolume(leftChannelVolume, rightChannelVolume);

        if(isSave){
            SPUtils.getInstance().put("voicebalance", voiceBalance);
        }
    }

    public int getVoiceBalance(){
        return SPUtils.getInstance().getInt("voicebalance",  0);
    }

    /**
     * 这里获取的是 实际使用的索引
     */
    public int getUsingIndex(){
        return SPUtils.getInstance().getInt("usingindex",  0);
    }

    /**
     * Returns null for empty input, malformed JSON or a missing array; an empty attr falls back to
     * "equalizer5". An entry lacking type, showName, name or eqBands is skipped, so the result can
     * be shorter than the array and later indexes shift down. Keys such as bgColor and image are
     * not read.
     */
    public final List<EqualizerItem> parseItems(String json, String attr) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JSONObject jsonObject;
        JSONArray jsonArray;

        try {
            jsonObject = new JSONObject(json);
            if(TextUtils.isEmpty(attr)){
                jsonArray = jsonObject.getJSONArray("equalizer5");
            }else{
                jsonArray = jsonObject.getJSONArray(attr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        List<EqualizerItem> results = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                jsonObject = jsonArray.getJSONObject(i);

                if (jsonObject == null) {
                    continue;
                }

                EqualizerItem item = new EqualizerItem();
                item.type = jsonObject.getInt("type");
                item.showName = jsonObject.getString("showName");
                item.name = jsonObject.getString("name");

                JSONArray bandsArray = jsonObject.getJSONArray("eqBands");
                EqualizerItem.parseBands(item, bandsArray);
                results.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return results;
    }

    /**
     * Built-in table of ten presets, each with the same five centre frequencies; org.json accepts
     * its single-quoted strings.
     */
    public final void loadDefaults(){
        String s = "{'equalizer5':[{'showName':'音效', 'name':'Flat', 'type':2, 'bgColor':0xFF000000, 'image':'" +
                "default.png', 'eqBands':[{'centerFreq':60000, 'level':0}, {'centerFreq':230000, 'level':0}, " +
                "{'centerFreq':910000, 'level':0}, {'centerFreq':3600000, 'level':0}, {'centerFreq':14000000, 'level':0}]},{'showName':'自定义', 'name':'custome', 'type':1, 'bgColor':0xFF000000, " +
                "'image':'custom.png', 'eqBands':[{'centerFreq':60000, 'level':0}, {'centerFreq':230000, 'level':0}, " +
                "{'centerFreq':910000, 'level':0}, {'centerFreq':3600000, 'level':0}, {'centerFreq':14000000, 'level':0}]},{'showName':'流行', 'name':'Pop', 'type':0, 'bgColor':0xFF000000, 'image':'popular.png', " +
                "'eqBands':[{'centerFreq':60000, 'level':-1}, {'centerFreq':230000, 'level':2}, " +
                "{'centerFreq':910000, 'level':5}, {'centerFreq':3600000, 'level':1}, {'centerFreq':14000000, 'level':-2}]},{'showName':'摇滚', 'name':'Rock', 'type':0, 'bgColor':0xFF000000, " +
                "'image':'rock.png', 'eqBands':[{'centerFreq':60000, 'level':5}, {'centerFreq':230000, 'level':3}, " +
                "{'centerFreq':910000, 'level':-1}, {'centerFreq':3600000, 'level':3}, {'centerFreq':14000000, 'level':5}]},{'showName':'舞曲', 'name':'Dance', 'type':0, 'bgColor':0xFF000000, " +
                "'image':'dance.png', 'eqBands':[{'centerFreq':60000, 'level':6}, {'centerFreq':230000, 'level':0}, " +
                "{'centerFreq':910000, 'level':2}, {'centerFreq':3600000, 'level':4}, {'centerFreq':14000000, 'level':1}]},{'showName':'古典', 'name':'Classic', 'type':0, 'bgColor':0xFF000000, " +
                "'image':'dance.png', 'eqBands':[{'centerFreq':60000, 'level':5}, {'centerFreq':230000, 'level':3}, " +
                "{'centerFreq':910000, 'level':-2}, {'centerFreq':3600000, 'level':4}, {'centerFreq':14000000, 'level':4}]},{'showName':'爵士', 'name':'Jazz', 'type':0, 'bgColor':0xFF000000, " +
                "'image':'sir.png', 'eqBands':[{'centerFreq':60000, 'level':4}, {'centerFreq':230000, 'level':2}, " +
                "{'centerFreq':910000, 'level':-2}, {'centerFreq':3600000, 'level':2}, {'centerFreq':14000000, 'level':5}]},{'showName':'低音', 'name':'Bass', 'type':0, 'bgColor':0xFF000000, " +
                "'image':'default.png', 'eqBands':[{'centerFreq':60000, 'level':6}, {'centerFreq':230000, 'level':5}, " +
                "{'centerFreq':910000, 'level':0}, {'centerFreq':3600000, 'level':0}, {'centerFreq':14000000, 'level':0}]},{'showName':'高音', 'name':'Soprano', 'type':0, 'bgColor':0xFF000000, " +
                "'image':'default.png', 'eqBands':[{'centerFreq':60000, 'level':0}, {'centerFreq':230000, 'level':0}, " +
                "{'centerFreq':910000, 'level':0}, {'centerFreq':3600000, 'level':5}, {'centerFreq':14000000, 'level':6}]},{'showName':'清晰', 'name':'Clear', 'type':0, 'bgColor':0xFF000000, " +
                "'image':'default.png', 'eqBands':[{'centerFreq':60000, 'level':4}, {'centerFreq':230000, 'level':2}, " +
                "{'centerFreq':910000, 'level':0}, {'centerFreq':3600000, 'level':2}, {'centerFreq':14000000, 'level':5}]}" +
                "]}";
        // items is set before the saved curve is replayed, so the nested saveItem call finds a
        // list and does not load again.
        items = parseItems(s, "equalizer5");

        // Without a saved curve the custom entry keeps the table's all-zero levels.
        if (SPUtils.getInstance().contains("equalizerJson")) {
            saveItem(EqualizerItem.fromJson(SPUtils.getInstance().getString("equalizerJson", "")));
        }
    }

}
