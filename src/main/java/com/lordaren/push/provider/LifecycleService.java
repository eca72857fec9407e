/*
 * Context-aware service contract for lifecycle and transaction steps such as start, stop, pause,
 * resume, open, close, commit, rollback, lock and enable. Every method takes a Logger2 and returns
 * a Record, and the interface itself imposes no call order.
 */
package com.lordaren.push.provider;

import com.lordaren.push.core.ContextAware;

public interface LifecycleService  extends ContextAware {

    Record start(Logger2 logger);

    Record stop(Logger2 logger);

    Record pause(Logger2 logger);

    Record resume(Logger2 logger);

    Record cancel(Logger2 logger);

    Record retry(Logger2 logger);

    Record reset(Logger2 logger);

    Record load(Logger2 logger);

    Record save(Logger2 logger);

    Record open(Logger2 logger);

    Record close(Logger2 logger);

    Record prepare(Logger2 logger);

    Record commit(Logger2 logger);

    Record rollback(Logger2 logger);

    Record flush(Logger2 logger);

    Record lock(Logger2 logger);

    Record unlock(Logger2 logger);

    Record enable(Logger2 logger);

    Record disable(Logger2 logger);

    Record refresh(Logger2 logger);

}
