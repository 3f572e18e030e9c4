package com.tortetor.common.widget.largeView.source;

import java.io.InputStream;

/**
 * An ImageSource over a stream the caller opened (e.g. a content Uri's).
 */
public class StreamImageSource extends ImageSource {

    public StreamImageSource(InputStream inputStream) {
        super(inputStream);
    }
}
