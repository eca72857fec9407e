/*
 * Context-aware session service contract with a single-session get and a list call, each taking a
 * Logger2 and returning a Record.
 */
package com.lordaren.push.provider;

import com.lordaren.push.core.ContextAware;

public interface SessionService  extends ContextAware {

    Record getSession(Logger2 logger);

    Record listSessions(Logger2 logger);
}
