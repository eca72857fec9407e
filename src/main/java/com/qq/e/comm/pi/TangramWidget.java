package com.qq.e.comm.pi;

public class TangramWidget {
}
