/*
 * Gson target for one server list entry; the @SerializedName keys map JSON fields id, nameEn and
 * nameVi, which Gson sets reflectively without setters.
 */
package com.lanlatix.quatanggalaxy.province.model;

import com.google.gson.annotations.SerializedName;

public class ProvinceDto {
  @SerializedName("id")
  private int id;

  @SerializedName("nameEn")
  private String nameEn;

  @SerializedName("nameVi")
  private String nameVi;

  public int getId() {
    return id;
  }

  public String getNameEn() {
    return nameEn;
  }

  public String getNameVi() {
    return nameVi;
  }
}
