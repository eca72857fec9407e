package com.tencent.component.thirdpartypush;

/** 自动生成以下报名，BuildConfig。不要修改 **/
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.tencent.component.thirdpartypush";
    public static final String BUILD_TYPE = "release";
    public static final String GIT_REVISION = "46f914d";
}
