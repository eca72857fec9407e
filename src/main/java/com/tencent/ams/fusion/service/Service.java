package com.tencent.ams.fusion.service;

/**
 * A service of the fusion splash SDK that the host registers with ServiceManager under its interface.
 */
public interface Service {
}
