/*
 * Holds provider form values: name, email, address, phone, an optional expiry time and an active
 * flag. Each value has a plain setter and getter, with no validation. The class has no JSON
 * annotations and does not implement Serializable.
 */
package com.lanlatix.quatanggalaxy.data.model;

public class ProviderFormData {
    private String name;
    private String email;
    private String address;
    private String phone;
    /**
     * Boxed Long, so it starts as null and getExpiryTime can return null. Unboxing that null into
     * a primitive long throws NullPointerException.
     */
    private Long expiryTime;
    /**
     * Defaults to false until setActive is called.
     */
    private boolean active;

    public String getName() {
        return name;
    }

    public void setExpiryTime(Long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Long getExpiryTime() {
        return expiryTime;
    }

    public boolean isActive() {
        return active;
    }
}
