/*
 * LockCallback whose execute runs LocalStorage's native status query for the stored name with an
 * empty path, discarding the byte result. It throws if the shared LocalStorage has not been
 * initiated.
 */
package com.ixtatix.star.task;

import com.ixtatix.star.multiprocess.LockCallback;
import com.ixtatix.star.storage.LocalStorage;

public final class ClearStorageTask implements LockCallback {
  @Override
  public void execute() {
    LocalStorage.LocalStorageHolder.INSTANCE.queryStatus(name, "");
  }

  public ClearStorageTask(String name) {
    super();
    this.name = name;
  }
  public final String name;
  }
