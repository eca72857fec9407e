package com.qq.e.comm.plugin.adinfo;

public interface a {
}
