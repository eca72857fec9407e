package com.qq.e.comm.plugin.base.dynamic;

public interface DKCustomAbilityProvider {
}
