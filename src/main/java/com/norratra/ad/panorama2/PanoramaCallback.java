/*
 * Empty marker type that the touch controller casts to PanoramaView.ViewListener.
 */
package com.norratra.ad.panorama2;

public interface PanoramaCallback {}
