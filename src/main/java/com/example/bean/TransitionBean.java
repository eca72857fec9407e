package com.example.bean;

/**
 * 资源类 用于过渡；
 */
public class TransitionBean extends BaseBean {
    /**
     * 是否可见
     */
    public boolean visible = true;
}
