package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for LinkedME's LinkProperties: the parcelable properties of an opened deep link
 * (channel, tags, control params, H5 url, LinkedME link), delivered in the "lmLinkProperties" extra.
 */
public class LinkProperties implements Parcelable {
    private String channel;
    private ArrayList<String> tags = new ArrayList<>();
    private HashMap<String, String> controlParams = new HashMap<>();
    private String h5Url;
    private String lmLink;

    /**
     * A LinkProperties made with this constructor keeps a null channel, H5 url and link and empty
     * tags and params, as this stub has no setters; LinkedME's class has them.
     */
    public LinkProperties() {
    }

    protected LinkProperties(Parcel in) {
        channel = in.readString();
        tags = in.createStringArrayList();
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            controlParams.put(in.readString(), in.readString());
        }
        h5Url = in.readString();
        lmLink = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeStringList(tags);
        dest.writeInt(controlParams.size());
        for (String key : controlParams.keySet()) {
            dest.writeString(key);
            dest.writeString(controlParams.get(key));
        }
        dest.writeString(h5Url);
        dest.writeString(lmLink);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel in) {
            return new LinkProperties(in);
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public String getChannel() {
        return channel;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getLMLink() {
        return lmLink;
    }
}
