package com.tencent.ams.mosaic;

/**
 * One JS source file of a bundle: its file name and its text, ready to be evaluated by the JS engine.
 */
public class MosaicJsContent {
    private final String mFileName;
    private final String mContent;

    public MosaicJsContent(String fileName, String content) {
        mFileName = fileName;
        mContent = content;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getContent() {
        return mContent;
    }

    @Override
    public String toString() {
        return "MosaicJsContent{" + mFileName + ", " + (mContent == null ? 0 : mContent.length()) + " chars}";
    }
}
