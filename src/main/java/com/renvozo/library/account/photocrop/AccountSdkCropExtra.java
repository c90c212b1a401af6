package com.renvozo.library.account.photocrop;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 自定义配置
 */
public class AccountSdkCropExtra implements Parcelable {

    /**
     * 设置剪切框与屏幕边界的距离. (Set the distance between the clipping frame and the screen boundary)
     */
    public int clipBoxPadding = 0;

    /**
     * 设置圆角大小. (Set the corner radius size)
     */
    public float clipBoxRadius = 0;

    /**
     * 设置剪切框长宽比. (Sets the clipping frame aspect ratio)
     */
    public float clipBoxRatio = 1;

    /**
     * 剪切框的框线宽. (The frame width of the clipping frame)
     */
    public int clipBoxWidth = 2;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: int, float, float,
        // int. Adding, removing or reordering a field means changing both places together.
        dest.writeInt(clipBoxPadding);
        dest.writeFloat(clipBoxRadius);
        dest.writeFloat(clipBoxRatio);
        dest.writeInt(clipBoxWidth);
    }

    public AccountSdkCropExtra() {}

    /**
     * Used by CREATOR to rebuild an instance. Fields are read back in exactly the order
     * writeToParcel wrote them.
     */
    public AccountSdkCropExtra(Parcel in) {
        clipBoxPadding = in.readInt();
        clipBoxRadius = in.readFloat();
        clipBoxRatio = in.readFloat();
        clipBoxWidth = in.readInt();
    }

    public static final Creator<AccountSdkCropExtra> CREATOR = new Creator<AccountSdkCropExtra>() {
        @Override
        public AccountSdkCropExtra createFromParcel(Parcel in) {
            return new AccountSdkCropExtra(in);
        }

        @Override
        public AccountSdkCropExtra[] newArray(int size) {
            return new AccountSdkCropExtra[size];
        }
    };
}
