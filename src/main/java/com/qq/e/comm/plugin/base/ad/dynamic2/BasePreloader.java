/*
 * Chains ad preloaders. preload runs this node's doPreload, then passes the same ads and position
 * id to the node set by setNext. A call on the head therefore runs every linked node in order.
 */
package com.qq.e.comm.plugin.base.ad.dynamic2;

import com.qq.e.comm.util.GDTLogger;

import org.json.JSONArray;

public abstract class BasePreloader {
    private BasePreloader next;

    public void setNext(BasePreloader next) {
        this.next = next;
    }

    public BasePreloader getNext() {
        return this.next;
    }

    public abstract void doPreload(JSONArray ads, String posId);

    /**
     * Runs this preloader and then passes the same data down the chain.
     */
    public void preload(JSONArray ads, String posId) {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append(" preload");
        GDTLogger.d(sb.toString());
        // This node's work finishes before the next node starts, so nodes act in link order.
        doPreload(ads, posId);
        BasePreloader basePreloader = this.next;
        if (basePreloader != null) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("next is ");
            sb2.append(this.next.getClass().getSimpleName());
            GDTLogger.d(sb2.toString());
            this.next.preload(ads, posId);
        }
    }
}
