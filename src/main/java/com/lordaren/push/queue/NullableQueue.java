/*
 * Redeclares poll without the checked exception; it can still return null.
 */
package com.lordaren.push.queue;

import androidx.annotation.Nullable;

/**
 * 获取消息可能为空
 */
public interface NullableQueue<T> extends  SimpleQueue<T> {
    @Override
    @Nullable T poll();
}
