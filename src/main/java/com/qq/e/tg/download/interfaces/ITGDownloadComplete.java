package com.qq.e.tg.download.interfaces;

public class ITGDownloadComplete {
}
