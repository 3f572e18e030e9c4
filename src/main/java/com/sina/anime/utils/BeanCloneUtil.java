/*
 * Deep-copies a Serializable object by writing it to an in-memory byte stream and reading it back,
 * so every object it references must be Serializable as well.
 */
package com.sina.anime.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 序列化方式的深拷贝
 */
public class BeanCloneUtil {

    /**
     * 返回 src 的深拷贝；拷贝失败时返回 src 本身
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T cloneTo(T src) {
        if (src == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(src);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            // Fields marked transient come back with their default values in the copy.
            T copy = (T) in.readObject();
            in.close();
            return copy;
        } catch (Exception e) {
            // Any failure, such as a referenced object that isn't Serializable, hands back the
            // same src reference, so the caller gets a shared object rather than a copy and can't
            // tell from the result.
            return src;
        }
    }
}
