/*
 * Detects the device maker by lower-casing the manufacturer string from the device info module and
 * testing it for brand substrings, caching each answer in one static field per brand. Each isX
 * method passes its field to ObjectUtils.getOrCall with a callable that runs through
 * matchesManufacturer and matchesLowerManufacturer to a mapper; the mapper writes the field
 * through its setter and reads it back through its getter. A field stays null until a nonempty
 * manufacturer has been matched, so an empty lookup leaves it unset and a later call runs the
 * check again. Boolean.FALSE is the fallback handed to each helper.
 */
package com.lordaren.push.device3;

import android.text.TextUtils;

import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.lordaren.push.util.StringMapper;
import com.lordaren.push.util.ObjectUtils;
import com.lordaren.push.util.SafeExecutor;

import java.util.concurrent.Callable;

public class BrandChecker {
    /**
     * One cached result per brand; null means not yet decided, and volatile makes a value set on
     * one thread visible to other threads reading these shared statics.
     */
    public static volatile Boolean samsung;
    public static volatile Boolean oppo;
    public static volatile Boolean vivo;
    public static volatile Boolean xiaomi;
    public static volatile Boolean huawei;
    public static volatile Boolean honor;
    public static volatile Boolean lenovo;
    public static volatile Boolean eebbk;

    public static Boolean getEebbk() {
        return eebbk;
    }

    /**
     * Stores the result and returns the same value, as every setter here does.
     */
    public static Boolean setSamsung(Boolean samsung) {
        BrandChecker.samsung = samsung;
        return samsung;
    }

    public static boolean isSamsung() {
        return ObjectUtils.getOrCall(samsung, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The mapper sets the field and then reads it back through the getter, so the
                // value returned is whatever the field holds right after that write.
                return BrandChecker.matchesManufacturer(new StringMapper<String, Boolean>() {
                    @Override
                    public Boolean map(String str) {
                        // contains is case sensitive, so this match depends on the manufacturer
                        // having been lower-cased before the mapper runs.
                        BrandChecker.setSamsung(Boolean.valueOf(str.contains("samsung")));
                        return BrandChecker.getSamsung();
                    }
                });
            }
        }, Boolean.FALSE).booleanValue();
    }

    /**
     * Delegates unchanged to matchesLowerManufacturer, so every mapper receives the manufacturer
     * already lower-cased.
     */
    public static boolean matchesManufacturer(StringMapper<String, Boolean> function) {
        return matchesLowerManufacturer(function);
    }

    public static Boolean setOppo(Boolean oppo) {
        BrandChecker.oppo = oppo;
        return oppo;
    }

    public static boolean isOppo() {
        return ObjectUtils.getOrCall(oppo, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BrandChecker.matchesManufacturer(new StringMapper<String, Boolean>() {
                    @Override
                    public Boolean map(String str) {
                        // Three substrings count as this brand: a manufacturer of "OnePlus"
                        // becomes "oneplus" and sets the field to true, as does "realme".
                        BrandChecker.setOppo(Boolean.valueOf(str.contains("oppo") || str.contains("realme") || str.contains("oneplus")));
                        return BrandChecker.getOppo();
                    }
                });
            }
        }, Boolean.FALSE).booleanValue();
    }

    /**
     * Returns false without running the mapper when the manufacturer is null or empty, so no field
     * is written and the next query tries again. Otherwise the lower-cased name goes to
     * SafeExecutor.applyOrDefault with Boolean.FALSE as the default, which is why every brand
     * literal is lower case: "Samsung" becomes "samsung" and matches.
     */
    public static boolean matchesLowerManufacturer(StringMapper<String, Boolean> function) {
        String manufacturer = getManufacturer();
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        return SafeExecutor.applyOrDefault(manufacturer.toLowerCase(), function, Boolean.FALSE).booleanValue();
    }

    public static Boolean setVivo(Boolean vivo) {
        BrandChecker.vivo = vivo;
        return vivo;
    }

    public static boolean isVivo() {
        return ObjectUtils.getOrCall(vivo, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BrandChecker.matchesManufacturer(new StringMapper<String, Boolean>() {
                    @Override
                    public Boolean map(String str) {
                        BrandChecker.setVivo(Boolean.valueOf(str.contains("vivo")));
                        return BrandChecker.getVivo();
                    }
                });
            }
        }, Boolean.FALSE).booleanValue();
    }

    public static Boolean setXiaomi(Boolean xiaomi) {
        BrandChecker.xiaomi = xiaomi;
        return xiaomi;
    }

    public static boolean isXiaomi() {
        return ObjectUtils.getOrCall(xiaomi, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BrandChecker.matchesManufacturer(new StringMapper<String, Boolean>() {
                    @Override
                    public Boolean map(String str) {
                        // "Redmi" lower-cases to "redmi" and counts here as well as "xiaomi".
                        BrandChecker.setXiaomi(Boolean.valueOf(str.contains("xiaomi") || str.contains("redmi")));
                        return BrandChecker.getXiaomi();
                    }
                });
            }
        }, Boolean.FALSE).booleanValue();
    }

    public static Boolean setHuawei(Boolean huawei) {
        BrandChecker.huawei = huawei;
        return huawei;
    }

    public static boolean isHuawei() {
        return ObjectUtils.getOrCall(huawei, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BrandChecker.matchesManufacturer(new StringMapper<String, Boolean>() {
                    @Override
                    public Boolean map(String str) {
                        BrandChecker.setHuawei(Boolean.valueOf(str.contains("huawei")));
                        return BrandChecker.getHuawei();
                    }
                });
            }
        }, Boolean.FALSE).booleanValue();
    }

    public static Boolean setHonor(Boolean honor) {
        BrandChecker.honor = honor;
        return honor;
    }

    public static boolean isHonor() {
        return ObjectUtils.getOrCall(honor, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BrandChecker.matchesManufacturer(new StringMapper<String, Boolean>() {
                    @Override
                    public Boolean map(String str) {
                        // Honor has its own field and substring, kept apart from the Huawei check.
                        BrandChecker.setHonor(Boolean.valueOf(str.contains("honor")));
                        return BrandChecker.getHonor();
                    }
                });
            }
        }, Boolean.FALSE).booleanValue();
    }

    public static Boolean setLenovo(Boolean lenovo) {
        BrandChecker.lenovo = lenovo;
        return lenovo;
    }

    public static boolean isLenovo() {
        return ObjectUtils.getOrCall(lenovo, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BrandChecker.matchesManufacturer(new StringMapper<String, Boolean>() {
                    @Override
                    public Boolean map(String str) {
                        BrandChecker.setLenovo(Boolean.valueOf(str.contains("lenovo")));
                        return BrandChecker.getLenovo();
                    }
                });
            }
        }, Boolean.FALSE).booleanValue();
    }

    public static Boolean setEebbk(Boolean eebbk) {
        BrandChecker.eebbk = eebbk;
        return eebbk;
    }

    public static boolean isEebbk() {
        return ObjectUtils.getOrCall(eebbk, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BrandChecker.matchesManufacturer(new StringMapper<String, Boolean>() {
                    @Override
                    public Boolean map(String str) {
                        BrandChecker.setEebbk(Boolean.valueOf(str.contains("eebbk")));
                        return BrandChecker.getEebbk();
                    }
                });
            }
        }, Boolean.FALSE).booleanValue();
    }

    /**
     * Asks the device info module API for the manufacturer inside SafeExecutor.callOrDefault with
     * an empty string as the default; an empty result makes matchesLowerManufacturer answer false.
     */
    public static String getManufacturer() {
        return SafeExecutor.callOrDefault(new Callable<String>() {
            @Override
            public String call() {
                return PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getManufacturer();
            }
        }, "");
    }

    /**
     * The getters return the raw cached field, which may be null before the matching isX method
     * has run with a nonempty manufacturer.
     */
    public static Boolean getSamsung() {
        return samsung;
    }

    public static Boolean getOppo() {
        return oppo;
    }

    public static Boolean getVivo() {
        return vivo;
    }

    public static Boolean getXiaomi() {
        return xiaomi;
    }

    public static Boolean getHuawei() {
        return huawei;
    }

    public static Boolean getHonor() {
        return honor;
    }

    public static Boolean getLenovo() {
        return lenovo;
    }
}
