// Stand-in for the Meicam video SDK (com.meicam.sdk, outside code, not on a registry): the base types the first-commit NvsTimelineCaption needs; nothing is rendered.
package com.meicam.sdk;

public class NvsFx {
    /** Handle of the engine object behind this effect (0: none, as nothing is rendered). */
    protected long m_internalObject;

    public long getInternalObject() {
        return m_internalObject;
    }
}
