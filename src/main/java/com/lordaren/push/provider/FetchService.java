/*
 * Context-aware service contract whose fetch calls take a Logger2 and return a Record.
 */
package com.lordaren.push.provider;

import com.lordaren.push.core.ContextAware;

public interface FetchService  extends ContextAware {

    Record fetchItem(Logger2 logger);

    Record fetchItems(Logger2 logger);
}
