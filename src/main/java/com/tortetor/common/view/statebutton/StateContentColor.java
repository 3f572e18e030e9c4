/*
 * Serializable pair of a string and a list of ContentIndex positions, both set by the constructor.
 */
package com.tortetor.common.view.statebutton;

import java.io.Serializable;
import java.util.ArrayList;

public class StateContentColor  implements Serializable{
    public String content;
    public ArrayList<ContentIndex> posList = new ArrayList<>();

    public StateContentColor(ArrayList<ContentIndex> indexList, String str) {
        posList = indexList;
        content = str;
    }

}
