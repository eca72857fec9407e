package com.tencent.ams.mosaic;

/**
 * Abilities the host lends to Mosaic pages; MosaicConfig keeps the host's provider.
 */
public interface IMosaicOutAbilityProvider {
}
