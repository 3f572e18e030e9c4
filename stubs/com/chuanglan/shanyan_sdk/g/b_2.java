package com.chuanglan.shanyan_sdk.g;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

/**
 * Stand-in for Shanyan's auth-page UI config and its builder, under the obfuscated names the app
 * calls them by. The stand-in SDK never opens an auth page, so the settings are only accepted.
 */
public class b_2 {

    private b_2() {
    }

    /**
     * Every setter in this stub ignores its arguments and only returns the same builder. Shanyan's
     * builder records each setting for its auth page instead.
     */
    public static class b_3 {

        public b_3 J1(View view, boolean finishOnClick, boolean isTitleView, Object listener) {
            return this;
        }

        public b_3 d2(int color) {
            return this;
        }

        public b_3 h2(String text) {
            return this;
        }

        public b_3 g2(Drawable drawable) {
            return this;
        }

        public b_3 f2(int value) {
            return this;
        }

        public b_3 e2(int value) {
            return this;
        }

        public b_3 p2(Drawable drawable) {
            return this;
        }

        public b_3 o2(int value) {
            return this;
        }

        public b_3 n2(int value) {
            return this;
        }

        public b_3 a2(Drawable drawable) {
            return this;
        }

        public b_3 b2(int value) {
            return this;
        }

        public b_3 c2(int value) {
            return this;
        }

        public b_3 Z1(int value) {
            return this;
        }

        public b_3 x2(boolean value) {
            return this;
        }

        public b_3 w2(boolean value) {
            return this;
        }

        public b_3 j2(int color) {
            return this;
        }

        public b_3 i2(int value) {
            return this;
        }

        public b_3 k2(int value) {
            return this;
        }

        public b_3 s2(String s1, String s2, String s3, String s4, String s5) {
            return this;
        }

        public b_3 q2(int value) {
            return this;
        }

        public b_3 u2(int value) {
            return this;
        }

        public b_3 v2(int value) {
            return this;
        }

        public b_3 M1(String name, String url) {
            return this;
        }

        public b_3 N1(String name, String url) {
            return this;
        }

        public b_3 L1(int baseColor, int clauseColor) {
            return this;
        }

        public b_3 r2(boolean value) {
            return this;
        }

        public b_3 y2(Drawable drawable) {
            return this;
        }

        public b_3 Q1(Drawable drawable) {
            return this;
        }

        public b_3 t2(float a, float b) {
            return this;
        }

        public b_3 P1(int width, int height) {
            return this;
        }

        public b_3 z2(int a, int b) {
            return this;
        }

        public b_3 O1(int left, int top, int right, int bottom) {
            return this;
        }

        public b_3 l2(boolean value) {
            return this;
        }

        public b_3 m2(Toast toast) {
            return this;
        }

        public b_3 V1(String text) {
            return this;
        }

        public b_3 W1(int color) {
            return this;
        }

        public b_3 T1(Drawable drawable) {
            return this;
        }

        public b_3 U1(int value) {
            return this;
        }

        public b_3 X1(int value) {
            return this;
        }

        public b_3 S1(int value) {
            return this;
        }

        public b_3 Y1(int value) {
            return this;
        }

        public b_3 R1(View loadingView) {
            return this;
        }

        /**
         * Gives an empty config whatever setters were called before, since nothing was recorded.
         */
        public b_2 K1() {
            return new b_2();
        }
    }
}
