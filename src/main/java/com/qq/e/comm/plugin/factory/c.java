package com.qq.e.comm.plugin.factory;

public class c {
}
