package com.tencent.ams.fusion.widget.animatorview;

/** The animator view's log, the same as the widgets' log. */
public class Logger extends com.tencent.ams.fusion.widget.utils.Logger {
}
