/*
 * Events a floating banner reports back to the code that requested it.
 */
package com.lordaren.push.banner;

public interface ShowCallback {
    void onPanelClick();

    void onFail(String message);

    void onShow(int viewType);

    void onClose();

    void onTimeout(int viewType);

    void onButtonClick();
}
