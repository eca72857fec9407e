package com.lordaren.push.logging3;

public enum ErrorPolicy {
    OnErrorDiscard,
    OnErrorRecover,
}
