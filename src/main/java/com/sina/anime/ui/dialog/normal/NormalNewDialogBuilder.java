/*
 * Collects the texts, styles, image and dismiss rules for NormalNewDialog and hands them over by
 * serializing itself into the dialog's arguments. Every setter returns the builder for chaining,
 * and build or show ends the chain. Because the whole builder, including its style objects, is
 * stored in a Bundle, every field must stay Serializable. Click and config listeners are not held
 * here and are attached to the returned dialog instead.
 */
package com.sina.anime.ui.dialog.normal;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.sina.anime.R;

import java.io.Serializable;

public class NormalNewDialogBuilder implements Serializable {
    String text1;
    String text2;
    String btn1Text;
    String btn2Text;
    NormalNewDialogTextStyle text1Style;
    NormalNewDialogTextStyle text2Style;
    NormalNewDialogTextStyle btn1Style;
    NormalNewDialogTextStyle btn2Style;
    /**
     * Defaults to a built-in picture, so the image shows unless setImgRes(0) is called.
     */
    int imgRes = R.mipmap.ic_dialog_new_img_1;

    /**
     * Both buttons close the dialog after their listener by default.
     */
    boolean btn1ClickDismiss = true;
    boolean btn2ClickDismiss = true;

    boolean cancelable = true;

    /**
     * Private so that instances are only made through create().
     */
    private NormalNewDialogBuilder() {

    }

    public static NormalNewDialogBuilder create() {
        return new NormalNewDialogBuilder();
    }

    public NormalNewDialog build() {
        NormalNewDialog dialog = new NormalNewDialog();
        Bundle bundle = new Bundle();
        // The key must match the one NormalNewDialog.configView reads.
        bundle.putSerializable("builder", this);
        dialog.setArguments(bundle);
        return dialog;
    }

    public NormalNewDialog show(FragmentManager manager) {
        NormalNewDialog dialog = build();
        // The class's simple name is used as the fragment tag, so every dialog shown this way
        // shares the same tag.
        dialog.show(manager, NormalNewDialog.class.getSimpleName());
        return dialog;
    }

    public NormalNewDialogBuilder setText1(String text1) {
        this.text1 = text1;
        return this;
    }

    public NormalNewDialogBuilder setText2(String text2) {
        this.text2 = text2;
        return this;
    }

    public NormalNewDialogBuilder setBtn1Text(String btn1Text) {
        this.btn1Text = btn1Text;
        return this;
    }

    public NormalNewDialogBuilder setBtn2Text(String btn2Text) {
        this.btn2Text = btn2Text;
        return this;
    }

    /**
     * These overloads set the text and replace any earlier style, including with null, which in
     * the dialog brings back the default look.
     */
    public NormalNewDialogBuilder setBtn1Text(String btn1Text, NormalNewDialogTextStyle style) {
        this.btn1Style = style;
        this.btn1Text = btn1Text;
        return this;
    }

    public NormalNewDialogBuilder setBtn2Text(String btn2Text, NormalNewDialogTextStyle style) {
        this.btn2Style = style;
        this.btn2Text = btn2Text;
        return this;
    }

    public NormalNewDialogBuilder setText1(String text1, NormalNewDialogTextStyle style) {
        this.text1Style = style;
        this.text1 = text1;
        return this;
    }

    public NormalNewDialogBuilder setText2(String text2, NormalNewDialogTextStyle style) {
        this.text2Style = style;
        this.text2 = text2;
        return this;
    }

    /**
     * Builds a fresh style that only colours part of the text; its textColor stays 0, so the
     * view's own colour is kept. For example, text "abcdef" with start 2 and length 3 colours
     * "cde".
     */
    public NormalNewDialogBuilder setText1(String text1, int foregroundColor, int foregroundColorStart, int foregroundColorLength) {
        this.text1Style = new NormalNewDialogTextStyle().setForegroundColor(foregroundColor, foregroundColorStart, foregroundColorLength);
        this.text1 = text1;
        return this;
    }

    public NormalNewDialogBuilder setText2(String text2, int foregroundColor, int foregroundColorStart, int foregroundColorLength) {
        this.text2Style = new NormalNewDialogTextStyle().setForegroundColor(foregroundColor, foregroundColorStart, foregroundColorLength);
        this.text2 = text2;
        return this;
    }

    public NormalNewDialogBuilder setBtn1ClickDismiss(boolean btn1ClickDismiss) {
        this.btn1ClickDismiss = btn1ClickDismiss;
        return this;
    }

    public NormalNewDialogBuilder setBtn2ClickDismiss(boolean btn2ClickDismiss) {
        this.btn2ClickDismiss = btn2ClickDismiss;
        return this;
    }

    public NormalNewDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public NormalNewDialogBuilder setImgRes(int imgRes) {
        this.imgRes = imgRes;
        return this;
    }
}
