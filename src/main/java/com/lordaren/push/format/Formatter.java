package com.lordaren.push.format;

public interface Formatter {
    String format(Integer param, String name);
}
