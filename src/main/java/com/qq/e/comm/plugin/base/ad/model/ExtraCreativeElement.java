package com.qq.e.comm.plugin.base.ad.model;

public class ExtraCreativeElement {
    public java.lang.Object getElements() { return null; }
}
