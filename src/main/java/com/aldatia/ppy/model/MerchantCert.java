/*
 * Holds the merchant certification form as one field per item, plus the review status and remark,
 * all set and read through plain accessors. Nothing here checks the status against the listed
 * values, so any int the server sends is stored as it is.
 */
package com.aldatia.ppy.model;

/**
 * The user's merchant certification: shop name, contact, phone, address, licence photo, and the
 * review status (0 none, 1 passed, 2 under review, 3 rejected) with the reviewer's remark.
 */
public class MerchantCert {
    private String merchantName;
    private String contactName;
    private String contactPhone;
    private String address;
    /**
     * The licence photo as the server gives it, kept as a string; nothing here loads or checks it.
     */
    private String licenseImg;
    /**
     * An int field, so it reads 0, the "none" state, when the JSON leaves it out.
     */
    private int status;
    /**
     * Null when the server sends no remark.
     */
    private String remark;

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLicenseImg() {
        return licenseImg;
    }

    public void setLicenseImg(String licenseImg) {
        this.licenseImg = licenseImg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
