/*
 * Serializable holder for a target's ID and name, with no parsing logic.
 */
package com.sina.anime.bean.ab_test;

import java.io.Serializable;

public class TargetBean implements Serializable {
    //目标ID
    public String target_id;
    //目标名字
    public String target_name;
}
