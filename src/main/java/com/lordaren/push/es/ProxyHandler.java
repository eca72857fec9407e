/*
 * Serves as the InvocationHandler behind a dynamic proxy of a service interface. The constructor
 * stores the interface, a method cache, a pre handler, a post handler and a handler list, and
 * invoke passes all of them, along with the proxy, the called method and its arguments, to
 * ProxyDispatcher.dispatch, returning its result unchanged.
 */
package com.lordaren.push.es;

import com.lordaren.push.er.CallHandler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class ProxyHandler implements InvocationHandler {

    public final Class serviceInterface;

    /**
     * Stored as the reference passed in, so this handler and the caller share the same map object.
     */
    public final Map methodCache;

    public final CallHandler preHandler;

    public final CallHandler postHandler;

    public final List handlers;

    public ProxyHandler(
            Class serviceInterface,
            Map methodCache,
            CallHandler preHandler,
            CallHandler postHandler,
            List handlers) {
        this.serviceInterface = serviceInterface;
        this.methodCache = methodCache;
        this.preHandler = preHandler;
        this.postHandler = postHandler;
        this.handlers = handlers;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        return ProxyDispatcher.dispatch(serviceInterface, methodCache,
                preHandler, postHandler, handlers,
                proxy, method, args);
    }
}
