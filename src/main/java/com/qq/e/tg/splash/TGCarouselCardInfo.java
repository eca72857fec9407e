/*
 * Carries carousel-card data for a splash ad as two lists, card files and broken files. The nested
 * classes are plain mutable holders with public fields, and each has a toString that prints every
 * field. The outer object stores the lists exactly as passed.
 */
package com.qq.e.tg.splash;

import java.util.List;

/**
 * 通投开屏轮播卡片信息
 */
public class TGCarouselCardInfo {

    private final List<BrokenFile> brokenList;
    private final List<CardFile> cardList;

    /**
     * Keeps the caller's list references; later changes to those lists show through the getters.
     */
    public TGCarouselCardInfo(List<BrokenFile> brokenFiles, List<CardFile> cardFiles) {
        this.brokenList = brokenFiles;
        this.cardList = cardFiles;
    }

    public List<BrokenFile> getBrokenList() {
        return brokenList;
    }

    public List<CardFile> getCardList() {
        return cardList;
    }

    /**
     * 主卡片
     */
    public static class CardFile {
        /**
         * Each asset kind pairs a URL field with a path field; any field left unset stays null.
         */
        public String clickUrl;
        public String interactiveUrl;
        public String imgUrl;
        public String imgPath;
        public String videoUrl;
        public String videoPath;
        public List<FloatViewFile> floatViewFileList;

        @Override
        public String toString() {
            return "CardFile{" +
                    "clickUrl='" + clickUrl + '\'' +
                    ", interactiveUrl='" + interactiveUrl + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", imgPath='" + imgPath + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", videoPath='" + videoPath + '\'' +
                    ", floatViewFileList=" + floatViewFileList +
                    '}';
        }
    }

    /**
     * 浮窗
     */
    public static class FloatViewFile {
        public String url;
        public String path;
        /**
         * An unset position stays at the int default of 0.
         */
        public int position;

        @Override
        public String toString() {
            return "FloatViewFile{" +
                    "url='" + url + '\'' +
                    ", path='" + path + '\'' +
                    ", position=" + position +
                    '}';
        }
    }

    /**
     * 破损卡片
     */
    public static class BrokenFile {
        public String url;
        public String path;

        @Override
        public String toString() {
            return "BrokenFile{" +
                    "url='" + url + '\'' +
                    ", path='" + path + '\'' +
                    '}';
        }
    }

    /**
     * Prints the lists under the labels mBrokenFiles and mCardFiles, which differ from the field
     * names. Elements are printed through the nested toString methods.
     */
    @Override
    public String toString() {
        return "TGCarouselCardInfo{" +
                "mBrokenFiles=" + brokenList +
                ", mCardFiles=" + cardList +
                '}';
    }
}
