/*
 * Context-aware record service contract: get, list, create, delete, update, sync and flush calls
 * taking a Logger2, plus a write call that also takes a ServiceConfig.
 */
package com.lordaren.push.provider;

import com.lordaren.push.core.ContextAware;

public interface RecordService  extends ContextAware {

    Record getRecord(Logger2 logger);

    Record listRecords(Logger2 logger);

    Record createRecord(Logger2 logger);

    Record deleteRecord(Logger2 logger);

    Record updateRecord(Logger2 logger);

    Record syncRecord(Logger2 logger);

    Record flushRecord(Logger2 logger);

    Record writeRecord(Logger2 logger, ServiceConfig serviceConfig);
}
