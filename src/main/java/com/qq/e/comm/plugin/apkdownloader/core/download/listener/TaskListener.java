package com.qq.e.comm.plugin.apkdownloader.core.download.listener;

public class TaskListener {
}
