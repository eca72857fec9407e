/*
 * Maps integer keys to the fixed string IDs that the ad views pass on as position IDs or app IDs.
 * getPosIdForRange checks numeric bands and a few exact keys first, then falls back to
 * getPosIdForType for everything else. getAppIdForKey is a separate lookup that has its own
 * default. All methods are static and keep no state.
 */
package cn.valnodex.control;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TmeAdUtils {
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({NativePosId.NATIVE_POS_90030102,
            NativePosId.NATIVE_POS_90090102,
            NativePosId.NATIVE_POS_90090302,
            NativePosId.NATIVE_POS_90060102,
            NativePosId.NATIVE_POS_90060202,
            NativePosId.NATIVE_POS_90060302,
            NativePosId.NATIVE_POS_90060402,
            NativePosId.NATIVE_POS_90060502,
            NativePosId.NATIVE_POS_90060602
    })
    public @interface NativePosId {
        String NATIVE_POS_90030102 = "50030102";
        String NATIVE_POS_90090302 = "50090302";
        String NATIVE_POS_90090102 = "50090102";
        String NATIVE_POS_90060102 = "50060102";
        String NATIVE_POS_90060202 = "50060202";
        String NATIVE_POS_90060302 = "50060302";
        String NATIVE_POS_90060402 = "50060402";
        String NATIVE_POS_90060502 = "50060502";
        String NATIVE_POS_90060602 = "50060602";
    }

    /**
     * Only types 3 to 6 pick a constant. Any other int, including 0 and negatives, keeps the
     * default from the next line, which has the same value as NATIVE_POS_90060102. For example,
     * type 5 gives NATIVE_POS_90060202 and type 7 gives the default.
     */
    public static String getPosIdForType(int type) {
        String posId="50060102";
        switch (type){
            case 6:
                posId=NativePosId.NATIVE_POS_90060302;
                break;
            case 5:
                posId=NativePosId.NATIVE_POS_90060202;
                break;
            case 4:
                posId=NativePosId.NATIVE_POS_90090302;
                break;
            case 3:
                posId=NativePosId.NATIVE_POS_90090102;
                break;
        }
        return posId;
    }
    /**
     * Each band is half-open, so key 199 gives NATIVE_POS_90060502 and key 200 gives
     * NATIVE_POS_90060602. The bands do not overlap, so the order of the checks does not change
     * the result. Keys below 100 or above 601 fall through to getPosIdForType, so key 4 gives
     * NATIVE_POS_90090302 and key 650 gives the default.
     */
    public static String getPosIdForRange(int key)
    {
        if (300 <= key && key < 400) {
            return NativePosId.NATIVE_POS_90060402;
        }
        else if(100 <= key && key < 200){
            return NativePosId.NATIVE_POS_90060502;
        }
        else if(200 <= key && key < 300){
            return NativePosId.NATIVE_POS_90060602;
        }
        else if(400 <= key && key < 500){
            return "50091201";
        }
        else if(500 <= key && key < 600){
            return "50090801";
        }
        else if(600 == key){
            return "50091101";
        }
        else if(601== key){
            return "50091501";
        }
        return getPosIdForType(key);
    }

    /**
     * Keys 1 to 10 each return a literal, and keys 3 and 6 return the same one. Any other key,
     * such as 0 or 11, returns result, which equals the key 1 value.
     */
    public static String getAppIdForKey(int key)
    {
        String result="1782966960782185851";
        if(1==key){
            return "1782966960782185851";
        }
        else if(2==key){
            return "3402729007931620957";
        }
        else if(3==key){
            return "50030102";
        }
        else if(4==key){
            return "50040102";
        }
        else if(5==key){
            return "50090202";
        }
        else if(6==key){
            return "50030102";
        }
        else if(7==key){
            return "50090402";
        }
        else if(8==key){
            return "50090502";
        }
        else if(9==key){
            return "50090602";
        }
        else if(10==key){
            return "50090702";
        }
        return result;
    }
}
