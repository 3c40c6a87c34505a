/*
 * Describes one accessory device as a Parcelable. The Parcel constructor reads id, name, address,
 * service list, role, type, state, vendor, product and, on newer frameworks, version, in the same
 * order writeToParcel writes them. The SSDU size, SPDU size and encryption padding are not part of
 * this layout. They start at defaults, and SAAccessoryV2 sets them through the clamping setters
 * after reading. Loading the class also installs an AccessoryAccessor into
 * AccessoryAccessorHolder.
 */
package com.samsung.accessory.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.samsung.android.sdk.accessory.AccessoryAccessorHolder;

import java.util.ArrayList;
import java.util.List;

public class SAAccessory implements Parcelable {

    public static final Parcelable.Creator<SAAccessory> CREATOR;
    private String address;
    private String name;
    private long id;
    private int role;
    private List<SAServiceDescription> services;
    private int type;
    private int state;
    private String vendor;
    private String product;
    private String version;
    private int ssduSize;
    private int spduSize;
    private int encryptionPadding;

    static {
        // Runs once when the class is first loaded, so the holder's accessor is set as soon as any
        // code touches SAAccessory, including through CREATOR.
        AccessoryAccessorHolder.accessoryAccessor = new AccessoryAccessor();
        CREATOR = new Creator() {
            public final Object createFromParcel(Parcel p) {
                return new SAAccessory(p);
            }

            public final Object[] newArray(int size) {
                return new SAAccessory[size];
            }
        };
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; changing one side shifts
     * every later read.
     */
    SAAccessory(Parcel p) {
        // The list is created first so readList has a target to append the parcelled services
        // into.
        services = new ArrayList<SAServiceDescription>();
        id = p.readLong();
        name = p.readString();
        address = p.readString();
        p.readList(services, SAServiceDescription.class.getClassLoader());
        role = p.readInt();
        // A role above 2 falls back to 0; for example, a written 5 reads back as 0. Negative
        // values are kept as read.
        if (role > 2) {
            role = 0;
        }
        type = p.readInt();
        state = p.readInt();
        // Same fallback for state: any value above 6 becomes 0.
        if (state > 6) {
            state = 0;
        }
        vendor = p.readString();
        product = p.readString();
        // These defaults hold until SAAccessoryV2 supplies real values, and they match what the
        // setters fall back to.
        ssduSize = 65529;
        spduSize = 1048576;
        encryptionPadding = 0;
        // Version is present only from framework version 71 on, and writeToParcel uses the same test,
        // so both sides agree on the layout.
        if (FrameworkInfo.getVersion() >= 71) {
            version = p.readString();
        }
    }

    final int getType() {
        return type;
    }

    final void setSpduSize(int spduSize) {
        // A zero or negative size is not stored and the default comes back instead; for example,
        // setSpduSize(0) leaves 1048576.
        if (spduSize <= 0) {
            this.spduSize = 1048576;
            return;
        }
        this.spduSize = spduSize;
    }

    final long getId() {
        return id;
    }

    final void setSsduSize(int ssduSize) {
        // Same rule for SSDU: a size of 0 or less restores 65529.
        if (ssduSize <= 0) {
            this.ssduSize = 65529;
            return;
        }
        this.ssduSize = ssduSize;
    }

    final String getName() {
        return name;
    }

    final void setEncryptionPadding(int encryptionPadding) {
        // Only negative padding is replaced, by 0; zero itself is stored as given.
        if (encryptionPadding < 0) {
            this.encryptionPadding = 0;
            return;
        }
        this.encryptionPadding = encryptionPadding;
    }

    final String getAddress() {
        return address;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Returns the object's own list, not a copy, so changes a caller makes are seen by this
     * accessory.
     */
    final List<SAServiceDescription> getServices() {
        return services;
    }

    final String getVendor() {
        return vendor;
    }

    final String getVersion() {
        return version;
    }

    final String getProduct() {
        return product;
    }

    final int getSpduSize() {
        return spduSize;
    }

    final int getSsduSize() {
        return ssduSize;
    }

    final int getEncryptionPadding() {
        return encryptionPadding;
    }

    /**
     * Returns the services read from the parcel when the list exists; the framework query runs
     * only when it is null.
     */
    final List<SAServiceDescription> queryServices() {
        if (services != null) {
            return services;
        }
        try {
            FrameworkProxy fp = ((SAAdapter) null).getProxy();
            if (fp == null || fp.getManager() == null) {
                return null;
            }
            return fp.getManager().getServicesSupported(fp.getConnectionId(), id);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String toString() {
        return "ID " + id + "Name " + name + "Address " + address + "List" + services.toString() + "Role " + role + "Type " + type + "State " + state + " Vendor :" + vendor + " Product :" + product + " SSDU Sizs :" + ssduSize + " SPDU Size :" + spduSize + " Encryption Padding :" + encryptionPadding;
    }

    /**
     * Writes the wire fields only; SAAccessoryV2 writes the sizes and padding after this. Role and
     * state go out as stored, already clamped on read.
     */
    public void writeToParcel(Parcel p, int flags) {
        p.writeLong(id);
        p.writeString(name);
        p.writeString(address);
        p.writeList(services);
        p.writeInt(role);
        p.writeInt(type);
        p.writeInt(state);
        p.writeString(vendor);
        p.writeString(product);
        if (FrameworkInfo.getVersion() >= 71) {
            p.writeString(version);
        }
    }
}
