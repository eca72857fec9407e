/*
 * Manages the native SuperSound effect engine: unpacks presets and native model files from assets
 * into filesDir/BodianEffect/, initializes the engine and builds or destroys native effect
 * instances. State lives in the default SPUtils file. KEY_EFFECT_VERSION records the installed
 * preset version, and 0 means initEngine does nothing. KEY_ZP_VERSION marks the native resources
 * as installed. initOnce runs initAsync and ensureResources on TaskExecutor. Repeated failures in
 * createGalaxyInstance can reset the version to 0, which stops engine init until the next
 * initAsync reinstalls the presets.
 */
package com.lordaren.push.audio2

import android.content.Context
import cn.zenrevik.effect.GalaxyBean
import cn.zenrevik.p2p.Logger
import com.blankj.utilcode.util.SPUtils
import com.tencent.qqmusic.supersound.SSEditableEffectPresetItem
import com.tencent.qqmusic.supersound.SSRecommendItem
import com.tencent.qqmusic.supersound.SuperSoundJni
import com.lordaren.push.app.AppManager
import com.lordaren.push.playback2.ConfigManager2
import com.lordaren.push.log.PushLog
import com.lordaren.push.thread.TaskScheduler
import com.lordaren.push.util.FileUtils
import com.lordaren.push.util.TaskExecutor
import java.io.File

object SuperSoundEffects {
    var TAG = "SuperSoundUtils"

    class SuperSoundLogAdapter : com.tencent.qqmusic.supersound.a.o {
        override fun e(p0: String?, p1: String?, p2: Throwable?) {
            // Both e overloads log at level 6; here the throwable is appended to the message text.
            Logger.println(6, TAG, "p0:$p0" + "p1:$p1" + p2)
        }

        override fun d(p0: String?, p1: String?) {
            Logger.println(3, TAG, "p0:$p0" + "p1:$p1")
        }

        override fun i(p0: String?, p1: String?) {
            Logger.println(4, TAG, "p0:$p0" + "p1:$p1")
        }

        override fun e(p0: String?, p1: String?) {
            Logger.println(6, TAG, "p0:$p0" + "p1:$p1")
        }

    }


    /**
     * Set on the calling thread right after the background work is queued, not when that work
     * finishes.
     */
    var initialized = false
    /**
     * Counts failed createGalaxyInstance calls made while the effect version is nonzero; checked
     * against 5 there.
     */
    var retryCount = 0

    fun installNativeResources(context: Context) {
        // getEffectDir ends with a separator, so this is ".../BodianEffect/so_file".
        val soDir = getEffectDir() + "so_file"
        File(soDir).mkdirs()
        // 直接从 assets 复制到 getEffectDir()/so_file/
        AssetUtils.copyAsset(context,"tflite/arm64-v8a/libtensorflowlite_jni.so", soDir+ File.separator +"libtensorflowlite_jni.so")
        // 先清理旧目录，再解压超分资源
        val hsrDir = getEffectDir() + "hsr_res"
        File(hsrDir).delete()
        AssetUtils.unzipAsset(context, "res/super_resolution_res.zip",hsrDir)
    }

    // 异步初始化引擎；音效版本不匹配时先重装预设文件
    fun initAsync(context: Context) {
        TaskExecutor.execute {
            // For example, a fresh install reads 0, which is not 3, so presets are reinstalled and
            // 3 is stored. The version must be stored before initEngine, which returns early while
            // it is 0.
            if (SPUtils.getInstance().getInt(KEY_EFFECT_VERSION, 0) != SUPPORT_EFFECT_VERSION) {
                installPresetFile(context)
                SPUtils.getInstance().put(KEY_EFFECT_VERSION, SUPPORT_EFFECT_VERSION)
                ConfigManager2.getInstance().refreshEffectConfig()
            }
            initEngine()
        }
    }

    // 只安装资源，不初始化引擎
    fun ensureResources(context: Context) {
        // Resources count as present only if the .so exists and the marker equals 1; otherwise
        // both are redone in the background.
        val presetOk = FileUtils.isPathExists(getEffectDir() + File.separator + "so_file" + File.separator + "libtensorflowlite_jni.so") && 1 == SPUtils.getInstance().getInt(KEY_ZP_VERSION, 0)
        if (presetOk) return
        TaskExecutor.execute {
            installNativeResources(context)
            // Written only after the install returns, so an exception during the install leaves
            // the marker unset and the install is retried next time.
            SPUtils.getInstance().put(KEY_ZP_VERSION, 1)
        }
    }


    /**
     * 初始化 SuperSound 引擎
     */
    fun initEngine() {
        // 0 means presets were never installed, or were reset by createGalaxyInstance after
        // repeated failures.
        if (SPUtils.getInstance().getInt(KEY_EFFECT_VERSION, 0) == 0) {
            PushLog.debug("SuperSoundUtils ","version == 0 not need init")
            return
        }

        // The results of these three native calls are only logged, never checked, so a failed init
        // does not stop later instance creation.
        val isRegister = SuperSoundJni.supersound_register_func()
        val isInit = SuperSoundJni.supersound_init_path(getPresetPath(), getPresetPath())
        val recommend = SuperSoundJni.supersound_init(131137)
        com.tencent.qqmusic.supersound.a.j(SuperSoundLogAdapter())
        PushLog.info(
            "SuperSoundUtils galaxy Init result",
            "isRegister:$isRegister,isInit:$isInit,recommend:$recommend"
        )
    }

    /**
     * 通过任务调度初始化引擎
     */
    fun scheduleInitTask() {
        // Runs initEngine through TaskScheduler instead of TaskExecutor.
        TaskScheduler.schedule(InitEffectTask())
    }

    /**
     * 只执行一次：初始化引擎，资源缺失时补安装
     */
    fun initOnce(context: Context) {
        if (initialized) return
        initAsync(context)
        ensureResources(context)
        initialized = true
    }


    class InitEffectTask : TaskScheduler.Task<Any?>() {
        override fun call() {
            initEngine()
        }
    }

    /**
     * 仅支持 501 和 62 两种预设类型，其余返回 null
     */
    fun getEditablePresets(presetType: Int): Array<SSEditableEffectPresetItem>? {
        // Any other type returns null without calling native code.
        if (presetType != 501 && presetType != 62) return null
        return SuperSoundJni.supersound_get_editable_effect_preset_item_list(presetType)
    }

    fun getRecommendItems(): Array<SSRecommendItem>? {
        return SuperSoundJni.supersound_get_recommend_item_list()
    }

    fun createEffectInstance(sampleRate: Int, channel: Int, effectId: Int): Long {
        // 0 is also the failure value, so an invalid format and a native failure look the same to
        // callers.
        if (sampleRate <= 0 || channel <= 0) {
            return 0
        }

        val dtsInstance = SuperSoundJni.supersound_create_inst(sampleRate, channel)
        if (dtsInstance == 0L) {
            return 0
        }

        val setCode = SuperSoundJni.supersound_set_effect(
            dtsInstance,
            131072, effectId
        )
        if (setCode != 0) {
            PushLog.error(TAG, "setGalaxyDTS error : $setCode")

            // 销毁错误实例
            destroyInstance(dtsInstance)
            return 0
        }
        val completeCode = SuperSoundJni.supersound_effect_modify_complete(
            dtsInstance
        )
        PushLog.info(TAG, "设置DTS音效完成码 completeCode $completeCode ")

        if (completeCode != 0) {
            PushLog.error(TAG, "setGalaxyDTS error : $completeCode")

            // 销毁错误实例
            destroyInstance(dtsInstance)
            return 0
        }
        return dtsInstance
    }

    fun createGalaxyInstance(sampleRate: Int, channel: Int, vrGalaxyBean: GalaxyBean?, starBean: GalaxyBean?, cpptimbreBean: GalaxyBean?): Long {
        if (sampleRate <= 0 || channel <= 0) {
            return 0
        }
        // A native instance is created only if at least one bean has a positive effectId. For
        // example, star with effectId 5 and the others null creates one; all null or all ≤ 0
        // returns 0 at once.
        val galaxyInstance: Long = if (vrGalaxyBean != null && vrGalaxyBean.effectId > 0 || starBean != null && starBean.effectId > 0 || cpptimbreBean != null && cpptimbreBean.effectId > 0) SuperSoundJni.supersound_create_inst(sampleRate, channel) else return 0
        var setSuccess = true
        if (vrGalaxyBean != null && vrGalaxyBean.effectId > 0) {
            // A VR bean whose effectType is not 1 is skipped entirely, and setSuccess stays true.
            if (vrGalaxyBean.effectType == 1) {
                // Each sonMap entry is pushed as a config item before set_effect, so the effect is
                // applied with these values.
                for (entry in vrGalaxyBean.sonMap.entries) {
                    SuperSoundJni.supersound_config_item_set(vrGalaxyBean.effectType, vrGalaxyBean.effectId, entry.key, entry.value)
                }
                val setCode = SuperSoundJni.supersound_set_effect(galaxyInstance, vrGalaxyBean.effectType, vrGalaxyBean.effectId)
                setSuccess = setCode == 0
                PushLog.debug("KEY_EFFECT_VERSION", "设置银河音效code码 setCode $setCode name ${vrGalaxyBean.name}")
            }
        }
        // The star bean is selected by effectType 3 rather than by effectId and is applied under
        // the fixed type 64.
        if (starBean != null && starBean.effectType == 3) {
            val setCode = SuperSoundJni.supersound_set_effect(galaxyInstance, 64, starBean.effectId)
            // Combined with AND, so any single failed set makes the whole instance fail.
            setSuccess = setSuccess && setCode == 0
            PushLog.debug("KEY_EFFECT_VERSION", "设置明星音效code码 setCode $setCode  name ${starBean.name}")
        }
        if (cpptimbreBean != null && cpptimbreBean.effectId > 0) {
            val setCode = SuperSoundJni.supersound_set_effect(galaxyInstance, cpptimbreBean.effectType, cpptimbreBean.effectId)
            setSuccess = setSuccess && setCode == 0
            PushLog.debug("KEY_EFFECT_VERSION", "设置音色音效code码 setCode $setCode  name ${cpptimbreBean.name}")
        }

        // Called even after a failed set; its code is only logged and does not affect setSuccess.
        val completeCode = SuperSoundJni.supersound_effect_modify_complete(galaxyInstance)
        PushLog.debug("KEY_EFFECT_VERSION", "设置音效完成码 completeCode $completeCode  setSuccess $setSuccess")
        if (!setSuccess) {
            if (SPUtils.getInstance().getInt(KEY_EFFECT_VERSION, 0) != 0) {
                retryCount++
                val items: Array<SSRecommendItem>? = getRecommendItems()
                // The reset happens when the recommend list is null or empty, or on exactly the
                // 5th counted failure. After that, a 6th failure with items present does not reset
                // again.
                if (items == null || items.isEmpty() || retryCount == 5) {
                    PushLog.warn("KEY_EFFECT_VERSION", "资源找不到 重置银河版本号")
                    SPUtils.getInstance().put(KEY_EFFECT_VERSION, 0)
                }
            }
            // 销毁错误实例
            destroyInstance(galaxyInstance)
            return 0
        }
        return galaxyInstance
    }

    fun destroyInstance(galaxyInstance: Long) {
        // The handle is passed straight to native code without a check for 0.
        SuperSoundJni.supersound_destory_inst(galaxyInstance)
    }

    fun createHiResInstance(quality: Int, sampleRate: Int, channel: Int): Long {
        val interpFunc = getEffectDir() + "so_file/libtensorflowlite_jni.so"
        val modelPath = getEffectDir() + "hsr_res/HiFiEffect441.bin"
        val allocSize = IntArray(1)
        // Quality below 999 loads quality_sq.res with mode argument 0; 999 and above loads
        // quality_hires.res with 2.
        return if (quality < 999) {
            SuperSoundJni.supersound_hrs_create_inst(sampleRate, 2, 1, 0, getEffectDir() + "hsr_res/quality_sq.res", interpFunc, modelPath, 1.0f, allocSize)
        } else {
            SuperSoundJni.supersound_hrs_create_inst(sampleRate, 2, 1, 2, getEffectDir() + "hsr_res/quality_hires.res", interpFunc, modelPath, 1.0f, allocSize)
        }
    }


    /**
     * 删除旧预设并从 assets 重新解压
     */
    fun installPresetFile(context: Context) {
        // Runs before the unzip so the extracted presets replace the previous ones at the same
        // path.
        File(getPresetPath()).delete()
        AssetUtils.unzipAsset(
            context, PRESET_ASSETS_ZIP_PATH,
            getPresetPath()
        )
    }

    /**
     * 获取效果目录，不存在时创建
     *
     * @return 效果目录（带有路径分隔符）
     */
    fun getEffectDir(): String {
        // The trailing separator lets callers append names directly, e.g. "so_file" or
        // "hsr_res/HiFiEffect441.bin".
        val dir = (AppManager.getApplication().filesDir.toString() + File.separator
                + "BodianEffect" + File.separator)
        if (!FileUtils.isPathExists(dir)) {
            FileUtils.createDir(dir)
        }
        return dir
    }


    fun getPresetPath(): String {
        return getEffectDir() + SUPERSOUND_PRESET_FILE_NAME
    }

    private const val KEY_EFFECT_VERSION = "key_effect_version"
    private const val KEY_ZP_VERSION = "key_zp_version"
    const val PRESET_ASSETS_ZIP_PATH = "res/ss3_preset.zip"
    const val SUPERSOUND_PRESET_FILE_NAME = "ss3_preset"

    /**
     * Compared in initAsync; changing it forces a preset reinstall on the next initAsync.
     */
    const val SUPPORT_EFFECT_VERSION = 3


}
