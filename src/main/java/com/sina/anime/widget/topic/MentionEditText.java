/*
 * Extracts #name# topics from the edit text on demand; nothing is cached, so each call rescans the
 * current text.
 */
package com.sina.anime.widget.topic;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发帖输入框：正文里用 #话题名# 提到的话题可取出
 */
public class MentionEditText extends AppCompatEditText {

    /**
     * The body excludes #, so a match never spans another #. In "#a#b#c#" the first match consumes
     * "#a#" and the next is "#c#", giving [a, c].
     */
    private static final Pattern TOPIC_PATTERN = Pattern.compile("#([^#]+)#");

    public MentionEditText(Context context) {
        super(context);
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 正文中按出现顺序的话题名（不含 #，去重）
     */
    public List<String> getTopic_names() {
        List<String> names = new ArrayList<>();
        CharSequence text = getText();
        if (text == null) {
            return names;
        }
        Matcher matcher = TOPIC_PATTERN.matcher(text);
        while (matcher.find()) {
            String name = matcher.group(1).trim();
            // Names are trimmed, and one made only of spaces, as in "#  #", is dropped. A repeated
            // name keeps the place of its first appearance.
            if (!name.isEmpty() && !names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    /**
     * 正文中已提到的话题数
     */
    public int getTopicCount() {
        return getTopic_names().size();
    }
}
