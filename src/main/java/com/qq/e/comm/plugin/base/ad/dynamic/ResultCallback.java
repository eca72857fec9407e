package com.qq.e.comm.plugin.base.ad.dynamic;

import com.qq.e.comm.pi.IDynamicCallback;

/**
 * Where a dynamic page's call (e.g. a click) gets its answer: a result or a failure.
 */
public interface ResultCallback extends IDynamicCallback {
}
