/*
 * Marks the playback controller as a BaseControl without adding any methods.
 */
package com.lordaren.push.playback;

import com.lordaren.push.control.BaseControl;

public interface PlayControl extends BaseControl {

}
