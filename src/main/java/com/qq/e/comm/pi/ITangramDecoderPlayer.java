package com.qq.e.comm.pi;

/**
 * A video decoder/player the host app can hand to the Tangram splash (SplashAdapter
 * .setCustomDecoderPlayer), in place of the SDK's own. Stand-in for the GDT SDK type: the SDK
 * files in this tree only pass it on, so it declares the player calls of {@link ITangramPlayer}.
 */
public interface ITangramDecoderPlayer extends ITangramPlayer {
}
