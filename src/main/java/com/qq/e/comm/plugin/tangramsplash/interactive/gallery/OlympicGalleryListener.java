package com.qq.e.comm.plugin.tangramsplash.interactive.gallery;

public class OlympicGalleryListener {
}
