/*
 * Gives each thread its own value, created by calling supplier on that thread the first time get()
 * runs without a prior set.
 */
package com.lordaren.push.threads;

import java.util.function.Supplier;

/**
 * 由 Supplier 提供初始值的线程局部变量。
 */
public final class SupplierThreadLocal extends  ThreadLocal{

	public final Supplier supplier;

	public SupplierThreadLocal(Supplier supplier) {
		this.supplier = supplier;
	}

	@Override
	public Object initialValue() {
		return supplier.get();
	}
}
