package com.callevex.videoc.webview.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "json" object of an uploadVoice request; its content is not read by the app.
 */
public class UploadVoiceJson implements Parcelable {

    public static final Creator<UploadVoiceJson> CREATOR = new Creator<UploadVoiceJson>() {
        @Override
        public UploadVoiceJson createFromParcel(Parcel in) {
            return new UploadVoiceJson();
        }

        @Override
        public UploadVoiceJson[] newArray(int size) {
            return new UploadVoiceJson[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
