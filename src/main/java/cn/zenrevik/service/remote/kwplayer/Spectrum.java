package cn.zenrevik.service.remote.kwplayer;

import androidx.annotation.Keep;

import org.fenlato.annotations.CalledByNative;

/**
 * 频谱数据回调接口，由 native 层调用
 */
@Keep
public interface Spectrum {
    /******************************
     * 方法描述：获得时域振幅数据的回调
     *
     * @param danPcm 时域振幅数据
     *******************************/
    @CalledByNative
    void onAmpData(double[] danPcm);

    /******************************
     * 方法描述：获得快速傅里叶变换值的回调
     *
     * @param fft 快速傅里叶变换的结果
     *************************/
    @CalledByNative
    void onFFTData(double[] fft);

    /******************************
     * 方法描述：获得音谱显示信息的回调
     *
     * @param freq 频率坐标
     * @param db   与频率对应的能量值
     *************************/
    @CalledByNative
    void onFFXData(double[] freq, double[] db);
}
