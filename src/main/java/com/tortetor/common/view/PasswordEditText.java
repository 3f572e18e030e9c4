package com.tortetor.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A digit password typed on the screen's own keyboard (inputChar/deleteChar), shown masked or
 * plain. The listener hears passwordFull with the whole password once all digits are in, and
 * passwordIng with the partial one otherwise.
 */
public class PasswordEditText extends AppCompatEditText {

    public static final int PASSWORD_LENGTH = 4;
    private static final char MASK = '●';

    public interface PasswordFullListener {
        void passwordIng(String str);

        void passwordFull(String str);
    }

    private final StringBuilder password = new StringBuilder();
    private boolean isPlain;
    private PasswordFullListener passwordFullListener;

    public PasswordEditText(Context context) {
        super(context);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Typing goes through the screen's keyboard only.
        setFocusable(false);
        setCursorVisible(false);
    }

    public void setPasswordFullListener(PasswordFullListener listener) {
        this.passwordFullListener = listener;
    }

    /**
     * Keys past the password length, and keys that are no single digit, are ignored.
     */
    public void inputChar(String key) {
        if (key == null || key.length() != 1 || !Character.isDigit(key.charAt(0))
                || password.length() >= PASSWORD_LENGTH) {
            return;
        }
        password.append(key);
        onPasswordChanged();
    }

    public void deleteChar() {
        if (password.length() == 0) {
            return;
        }
        password.deleteCharAt(password.length() - 1);
        onPasswordChanged();
    }

    public void setIsPlain(boolean isPlain) {
        this.isPlain = isPlain;
    }

    /**
     * Shows the current password in the current style.
     */
    public void refresh() {
        if (isPlain) {
            setText(password.toString());
        } else {
            StringBuilder masked = new StringBuilder();
            for (int i = 0; i < password.length(); i++) {
                masked.append(MASK);
            }
            setText(masked.toString());
        }
    }

    private void onPasswordChanged() {
        refresh();
        if (passwordFullListener == null) {
            return;
        }
        if (password.length() == PASSWORD_LENGTH) {
            passwordFullListener.passwordFull(password.toString());
        } else {
            passwordFullListener.passwordIng(password.toString());
        }
    }
}
