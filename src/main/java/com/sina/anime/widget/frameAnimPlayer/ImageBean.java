package com.sina.anime.widget.frameAnimPlayer;

/**
 * One frame of FrameAnimPlayer: the image's url (http/https, file:// or a drawable name) and how
 * long the frame shows, in ms (0 or less: FrameAnimPlayer.DEFAULT_DURATION).
 */
public class ImageBean {
    public String url;
    public int duration;
}
