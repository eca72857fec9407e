// Stand-in for the SuperSound audio-effect engine's JNI entry (native library not in this build). The engine is
// absent: registration and init report failure, no effect instance can be made (handle 0), setting effects on a
// handle answers an error code, and there are no presets or recommendations.
package com.tencent.qqmusic.supersound;

public class SuperSoundJni {
    /** Error code answered for every call on an effect instance. */
    public static final int ERR_NO_ENGINE = -1;

    public static boolean supersound_register_func() {
        return false;
    }

    public static int supersound_init_path(String presetPath, String resPath) {
        return ERR_NO_ENGINE;
    }

    public static int supersound_init(int flags) {
        return ERR_NO_ENGINE;
    }

    public static long supersound_create_inst(int sampleRate, int channel) {
        return 0L;
    }

    public static long supersound_hrs_create_inst(int sampleRate, int channel, int type, int mode, String resPath,
                                                  String interpFunc, String modelPath, float gain, int[] allocSize) {
        return 0L;
    }

    public static int supersound_set_effect(long inst, int effectType, int effectId) {
        return ERR_NO_ENGINE;
    }

    public static int supersound_config_item_set(int effectType, int effectId, String key, Float value) {
        return ERR_NO_ENGINE;
    }

    public static int supersound_effect_modify_complete(long inst) {
        return ERR_NO_ENGINE;
    }

    public static void supersound_destory_inst(long inst) {
    }

    public static SSEditableEffectPresetItem[] supersound_get_editable_effect_preset_item_list(int presetType) {
        return new SSEditableEffectPresetItem[0];
    }

    public static SSRecommendItem[] supersound_get_recommend_item_list() {
        return new SSRecommendItem[0];
    }
}
