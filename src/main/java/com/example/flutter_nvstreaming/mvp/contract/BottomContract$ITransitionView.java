/*
 * Adapter view contract specialised to transition beans, adding no methods.
 */
package com.example.flutter_nvstreaming.mvp.contract;

import com.example.bean.TransitionBean;

public interface BottomContract$ITransitionView extends BottomContract$IAdapterView<TransitionBean> {

}
