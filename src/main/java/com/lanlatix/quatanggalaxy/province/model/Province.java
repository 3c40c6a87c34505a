/*
 * Plain mutable province model holding an int id plus nameEn and nameVi strings;
 * ProvinceRemoteStore fills it from ProvinceDto, and Gson serializes lists of it into the cache.
 */
package com.lanlatix.quatanggalaxy.province.model;

public class Province {
    private int id;

    private String nameEn;

    private String nameVi;

    public String getNameEn() {
        return nameEn;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public int getId() {
        return id;
    }

    public void setNameVi(String nameVi) {
        this.nameVi = nameVi;
    }

    public String getNameVi() {
        return nameVi;
    }
}
