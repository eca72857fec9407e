package com.lordaren.push.placeholder;

/** 仅用于占位，无实际意义 */
public class EmptyHolder {

}
