/*
 * Builds the handler chain by appending each new handler as the parent of the current tail, so
 * handlers are consulted in the order they were added, starting from head.
 */
package com.qq.e.comm.plugin.privacy;

public class HandlerChain {

    public ChainHandler head;

    public void addHandler(ChainHandler nextHandler) {
        if (nextHandler == null) {
            return;
        }
        if (head == null) {
            head = nextHandler;
        } else {
            ChainHandler tail = head;
            while (tail.getParent() != null) {
                tail = tail.getParent();
            }
            tail.setParent(nextHandler);
        }
    }

    public Object queryValue(int eId, boolean isEEncode) {
        if (head == null) {
            // With no handlers, values come back as Boolean.FALSE and checks as allowed, unlike an
            // exhausted non-empty chain, which yields null and false.
            return Boolean.FALSE;
        }
        return head.queryValue(eId, isEEncode);
    }

    public boolean checkAllowed(int value, boolean isEEncode) {
        if (head == null) {
            return true;
        }
        return head.isAllowed(value, isEEncode);
    }
}
