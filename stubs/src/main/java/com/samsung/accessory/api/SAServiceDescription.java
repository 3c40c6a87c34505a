// A stand-in for the accessory SDK's service description (accessory SDK), which the registry does not serve.
package com.samsung.accessory.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A service an accessory or this app offers: its name, app, profile, transports, agent id,
 * connection limit and role (1 consumer, 0 provider).
 */
public class SAServiceDescription implements Parcelable {

    public static final Parcelable.Creator<SAServiceDescription> CREATOR = new Parcelable.Creator<SAServiceDescription>() {
        @Override
        public SAServiceDescription createFromParcel(Parcel p) {
            return new SAServiceDescription(p.readString(), p.readString(), p.readString(), p.readInt(),
                    p.readString(), p.readInt(), p.readInt());
        }

        @Override
        public SAServiceDescription[] newArray(int size) {
            return new SAServiceDescription[size];
        }
    };

    private final String name;
    private final String appName;
    private final String profileId;
    private final int transports;
    private final String agentId;
    private final int maxConnections;
    private final int role;

    SAServiceDescription(String name, String appName, String profileId, int transports, String agentId,
            int maxConnections, int role) {
        this.name = name;
        this.appName = appName;
        this.profileId = profileId;
        this.transports = transports;
        this.agentId = agentId;
        this.maxConnections = maxConnections;
        this.role = role;
    }

    final String getName() {
        return name;
    }

    final String getAppName() {
        return appName;
    }

    final String getProfileId() {
        return profileId;
    }

    final int getTransports() {
        return transports;
    }

    final String getAgentId() {
        return agentId;
    }

    final int getMaxConnections() {
        return maxConnections;
    }

    final int getRole() {
        return role;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(name);
        p.writeString(appName);
        p.writeString(profileId);
        p.writeInt(transports);
        p.writeString(agentId);
        p.writeInt(maxConnections);
        p.writeInt(role);
    }

    @Override
    public String toString() {
        return name + " (" + profileId + ")";
    }
}
