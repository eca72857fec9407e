/*
 * Context-aware item service contract. It covers get, list, insert, remove, update, find, count
 * and clear, plus setters for limit, visibility, priority and offset. Each takes a Logger2 and
 * returns a Record.
 */
package com.lordaren.push.provider;

import com.lordaren.push.core.ContextAware;

public interface ItemService  extends ContextAware {

    Record getItem(Logger2 logger);

    Record listItems(Logger2 logger);

    Record insertItem(Logger2 logger);

    Record removeItem(Logger2 logger);

    Record updateItem(Logger2 logger);

    Record findItem(Logger2 logger);

    Record countItems(Logger2 logger);

    Record clearItems(Logger2 logger);

    Record setLimit(Logger2 logger, int limit);

    Record setVisible(Logger2 logger, boolean visible);

    Record setPriority(Logger2 logger, int priority);

    Record setOffset(Logger2 logger, int offset);
}
