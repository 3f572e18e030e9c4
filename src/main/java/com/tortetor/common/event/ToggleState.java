/*
 * Mutable pair of enabled and selected flags, both false at start; each setter returns this so
 * calls can be chained.
 */
package com.tortetor.common.event;

/**
 * 状态类
 */
public class ToggleState {
    private boolean enabled;
    private boolean selected;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public ToggleState setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ToggleState setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }
}
