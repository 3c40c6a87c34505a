/*
 * Holds a customer's contact and identity details, plus gender, province and district codes and
 * the localized names for province and district. Setters and getters cover name, email, phone, id
 * number, address, gender, province and district; the four localized name fields have no
 * accessors. The fields are package-private, so classes in the same package can read and write
 * them directly, bypassing the accessors.
 */
package com.lanlatix.quatanggalaxy.event.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class CustomerInfo implements Serializable{
    @SerializedName("name")
    String name;

    @SerializedName("email")
    String email;

    @SerializedName("phone")
    String phone;

    @SerializedName("idNumber")
    String idNumber;

    @SerializedName("address")
    String address;

    /**
     * Gender, district and province are ints and read as 0 when their keys are absent.
     */
    @SerializedName("gender")
    int gender;

    @SerializedName("district")
    int district;

    /**
     * The localized names are stored separately from the numeric codes, so setProvince or
     * setDistrict changes a code without updating these names.
     */
    @SerializedName("provinceEn")
    String provinceEn;

    @SerializedName("provinceVi")
    String provinceVi;

    @SerializedName("districtEn")
    String districtEn;

    @SerializedName("districtVi")
    String districtVi;

    @SerializedName("province")
    int province;

    public String getAddress() {
        return address;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getProvince() {
        return province;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getDistrict() {
        return district;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
