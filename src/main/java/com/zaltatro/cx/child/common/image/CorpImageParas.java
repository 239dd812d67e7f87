/*
 * Carries crop settings across a Parcel: the public constructor fixes the ratio and output size,
 * the flags keep their field defaults, and the Parcel constructor rebuilds an equal object by
 * reading fields in exactly the order writeToParcel writes them. The class has no setters, so
 * values are read only through the getters.
 */
package com.zaltatro.cx.child.common.image;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Crop settings handed to PhotoSelectActivity, which passes each one to the crop screen as an
 * intent extra of the same name.
 */
public class CorpImageParas implements Parcelable {
    /**
     * Ratio of the cut; when either side is 0 or less, the crop screen keeps the whole picture.
     */
    private int aspectX;
    private int aspectY;
    /**
     * Target size; the crop screen scales only when both are above 0.
     */
    private int outputX;
    private int outputY;
    private boolean scale = true;
    private boolean setWallpaper;
    /**
     * Defaults true, while the crop screen assumes false when the scaleUpIfNeeded extra is
     * missing.
     */
    private boolean noFaceDetection = true;
    private boolean scaleUpIfNeeded = true;
    /**
     * Where the crop screen writes its result. Null lets the crop screen hand the bitmap back
     * inline, and PhotoSelectActivity then saves it to its own photo path.
     */
    private String savePath;

    public CorpImageParas(int aspectX, int aspectY, int outputX, int outputY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
    }

    /**
     * Must mirror writeToParcel field for field; each boolean is one byte, with any non-zero byte
     * read as true.
     */
    protected CorpImageParas(Parcel in) {
        aspectX = in.readInt();
        aspectY = in.readInt();
        outputX = in.readInt();
        outputY = in.readInt();
        scale = in.readByte() != 0;
        setWallpaper = in.readByte() != 0;
        noFaceDetection = in.readByte() != 0;
        scaleUpIfNeeded = in.readByte() != 0;
        savePath = in.readString();
    }

    public static final Creator<CorpImageParas> CREATOR = new Creator<CorpImageParas>() {
        @Override
        public CorpImageParas createFromParcel(Parcel in) {
            return new CorpImageParas(in);
        }

        @Override
        public CorpImageParas[] newArray(int size) {
            return new CorpImageParas[size];
        }
    };

    /**
     * writeString accepts a null savePath, and readString returns it as null again.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(aspectX);
        dest.writeInt(aspectY);
        dest.writeInt(outputX);
        dest.writeInt(outputY);
        dest.writeByte((byte) (scale ? 1 : 0));
        dest.writeByte((byte) (setWallpaper ? 1 : 0));
        dest.writeByte((byte) (noFaceDetection ? 1 : 0));
        dest.writeByte((byte) (scaleUpIfNeeded ? 1 : 0));
        dest.writeString(savePath);
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public boolean isScale() {
        return scale;
    }

    public boolean isSetWallpaper() {
        return setWallpaper;
    }

    public boolean isNoFaceDetection() {
        return noFaceDetection;
    }

    public boolean isScaleUpIfNeeded() {
        return scaleUpIfNeeded;
    }

    public String getSavePath() {
        return savePath;
    }
}
