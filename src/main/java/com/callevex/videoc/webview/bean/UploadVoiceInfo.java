/*
 * Carries a voice upload request between the page, the presenter and the activity, and can be
 * written to and read back from a Parcel. The activity puts voiceUrl and voiceDuration into each
 * voice callback and returns cbparam under callback.
 */
package com.callevex.videoc.webview.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class UploadVoiceInfo implements Parcelable {

    public String callback;
    public Map<String, Object> cbparam;

    public UploadVoiceJson json;
    /**
     * Sent to the page as "second" in all three voice callbacks.
     */
    public String voiceUrl;
    public int voiceDuration;

    /**
     * Required by Parcelable; createFromParcel rebuilds an instance through the Parcel
     * constructor, and newArray supplies typed arrays.
     */
    public static final Creator<UploadVoiceInfo> CREATOR = new Creator<UploadVoiceInfo>() {
        @Override
        public UploadVoiceInfo createFromParcel(Parcel in) {
            return new UploadVoiceInfo(in);
        }

        @Override
        public UploadVoiceInfo[] newArray(int size) {
            return new UploadVoiceInfo[size];
        }
    };

    /**
     * Read order must match writeToParcel exactly: callback, voiceUrl, voiceDuration, json, cbparam.
     */
    public UploadVoiceInfo(Parcel in) {
        callback = in.readString();
        voiceUrl = in.readString();
        voiceDuration = in.readInt();
        json = in.readParcelable(UploadVoiceJson.class.getClassLoader());
        // readHashMap needs a class loader to rebuild values in the map; it pairs with the final
        // writeMap in writeToParcel.
        cbparam = in.readHashMap(UploadVoiceInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callback);
        dest.writeString(voiceUrl);
        dest.writeInt(voiceDuration);
        // writeParcelable records json's class before its data, so a null json is read back as
        // null.
        dest.writeParcelable(json, flags);
        dest.writeMap(cbparam);
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written into the parcel.
        return 0;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public Map<String, Object> getCbparam() {
        return cbparam;
    }

    public void setCbparam(Map<String, Object> cbparam) {
        this.cbparam = cbparam;
    }

    public void setJson(UploadVoiceJson json) {
        this.json = json;
    }

    public UploadVoiceJson getJson() {
        return json;
    }
}
