/*
 * Wraps an optional SAAccessory for parceling behind a leading marker string. A non-null marker is
 * followed by the accessory's own layout, then its SSDU size, SPDU size and encryption padding as
 * three ints. A null marker means no accessory follows. CREATOR reads that layout back in the same
 * order.
 */
package com.samsung.accessory.api;

import android.os.Parcel;
import android.os.Parcelable;

public class SAAccessoryV2 implements Parcelable {
    public static final Creator<SAAccessoryV2> CREATOR = new Creator() {
        public final Object createFromParcel(Parcel p) {
            // The leading version string is skipped; a null one marks an instance without an accessory.
            if (p.readString() == null) {
                return new SAAccessoryV2(null);
            }
            SAAccessory con = SAAccessory.CREATOR.createFromParcel(p);
            // The values go through the setters, so a non-positive size or a negative padding read
            // here is replaced by its default.
            con.setSsduSize(p.readInt());
            con.setSpduSize(p.readInt());
            con.setEncryptionPadding(p.readInt());
            return new SAAccessoryV2(con);
        }

        public final Object[] newArray(int item) {
            return new SAAccessoryV2[item];
        }
    };
    private SAAccessory accessory;

    public SAAccessoryV2(SAAccessory acc) {
        accessory = acc;
    }

    public final SAAccessory getAccessory() {
        return accessory;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel p, int flags) {
        // With no accessory, only a null version string is written.
        p.writeString(accessory != null ? "2.2.2" : null);
        if (accessory != null) {
            accessory.writeToParcel(p, flags);
            // These three ints must follow the accessory body in the order CREATOR reads them:
            // SSDU, then SPDU, then padding.
            p.writeInt(accessory.getSsduSize());
            p.writeInt(accessory.getSpduSize());
            p.writeInt(accessory.getEncryptionPadding());
        }
    }
}
