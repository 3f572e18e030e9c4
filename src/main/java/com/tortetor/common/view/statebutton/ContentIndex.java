package com.tortetor.common.view.statebutton;

import java.io.Serializable;

/**
 * One coloured range of a StateContentColor text: [start, end) in color.
 */
public class ContentIndex implements Serializable {
    public int color;
    public int start;
    public int end;
}
