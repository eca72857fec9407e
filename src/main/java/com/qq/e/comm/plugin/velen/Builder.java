package com.qq.e.comm.plugin.velen;

public class Builder {
}
