package com.lordaren.push.flipcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Settings of a flip card: the card picture and texts, the flip direction, the rotation range
 * (degrees) over which it turns, its colours and size, and who hears about it.
 */
public class FlipCardWidgetBuilder {

    public enum FlipDirection {
        LEFT,
        RIGHT,
        /** Either way. */
        BOTH
    }

    private final Context context;
    private Bitmap coverBitmap;
    private ImageView imageView;
    private String hintText = "";
    private String jumpText = "";
    private FlipDirection direction = FlipDirection.LEFT;
    private int maxDegree = 60;
    private int minDegree = 15;
    private String frontColor = "#FFFFFFFF";
    private String backColor = "#FFFFFFFF";
    private int cardHeight;
    private int cardMargin;
    private int cardWidth;
    private FlipLogger logger;
    private FlipCardListener listener;

    private FlipCardWidgetBuilder(Context context) {
        this.context = context;
    }

    public static FlipCardWidgetBuilder create(Context context) {
        return new FlipCardWidgetBuilder(context);
    }

    public FlipCardWidget build() throws FlipCardException {
        return new FlipCardWidget(context, this);
    }

    public FlipCardWidgetBuilder setCoverBitmap(Bitmap bitmap) {
        this.coverBitmap = bitmap;
        return this;
    }

    public FlipCardWidgetBuilder setImageView(ImageView view) {
        this.imageView = view;
        return this;
    }

    public FlipCardWidgetBuilder setHintText(String text) {
        this.hintText = text;
        return this;
    }

    public FlipCardWidgetBuilder setJumpText(String text) {
        this.jumpText = text;
        return this;
    }

    public FlipCardWidgetBuilder setDirection(FlipDirection direction) {
        this.direction = direction;
        return this;
    }

    public FlipCardWidgetBuilder setMaxDegree(int degree) {
        this.maxDegree = degree;
        return this;
    }

    public FlipCardWidgetBuilder setMinDegree(int degree) {
        this.minDegree = degree;
        return this;
    }

    public FlipCardWidgetBuilder setFrontColor(String color) {
        this.frontColor = color;
        return this;
    }

    public FlipCardWidgetBuilder setBackColor(String color) {
        this.backColor = color;
        return this;
    }

    public FlipCardWidgetBuilder setCardHeight(int height) {
        this.cardHeight = height;
        return this;
    }

    public FlipCardWidgetBuilder setCardMargin(int margin) {
        this.cardMargin = margin;
        return this;
    }

    public FlipCardWidgetBuilder setCardWidth(int width) {
        this.cardWidth = width;
        return this;
    }

    public FlipCardWidgetBuilder setLogger(FlipLogger logger) {
        this.logger = logger;
        return this;
    }

    public FlipCardWidgetBuilder setListener(FlipCardListener listener) {
        this.listener = listener;
        return this;
    }

    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public String getHintText() {
        return hintText;
    }

    public String getJumpText() {
        return jumpText;
    }

    public FlipDirection getDirection() {
        return direction;
    }

    public int getMaxDegree() {
        return maxDegree;
    }

    public int getMinDegree() {
        return minDegree;
    }

    public String getFrontColor() {
        return frontColor;
    }

    public String getBackColor() {
        return backColor;
    }

    public int getCardHeight() {
        return cardHeight;
    }

    public int getCardMargin() {
        return cardMargin;
    }

    public int getCardWidth() {
        return cardWidth;
    }

    public FlipLogger getLogger() {
        return logger;
    }

    public FlipCardListener getListener() {
        return listener;
    }
}
