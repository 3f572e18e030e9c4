/*
 * A `TcMessage` that also records the image it belongs to.
 */
package com.sina.app.comicreader.tucao;

/**
 * 刚发出的吐槽，在服务器列表刷新前先在本地显示
 */
public class TucaoDraft extends TcMessage {

    public String image_id;
}
