/*
 * Gson model for one stored ad-slot setting. AdNetworkClient reads an array of these from
 * preferences when it builds the ad request body.
 */
package com.lanlatix.quatanggalaxy.ads.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdSlotConfig implements Serializable {

  /**
   * Compared with the requested ad position number.
   */
  @SerializedName("pos") private int position;

  @SerializedName("id") private int slotId;

  /**
   * 0 selects html content; any other value selects image.
   */
  @SerializedName("type") private int type;

  @SerializedName("on") private boolean enabled;

  @SerializedName("order") private int order;

  public int getSlotId() {
    return slotId;
  }

  public int getOrder() {
    return order;
  }

  public int getPosition() {
    return position;
  }

  public int getType() {
    return type;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
