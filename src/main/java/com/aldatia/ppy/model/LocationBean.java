/*
 * Mirrors the geocoder's JSON for Gson. The top level carries status, info and a regeocode object,
 * and regeocode nests an addressComponent with the address parts. Gson leaves missing objects
 * null, so callers should check status, then regeocode, then addressComponent before reading any
 * address part.
 */
package com.aldatia.ppy.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the reverse geocoder (AMap's regeo format): status "1" on success, and in regeocode
 * the formatted address and its parts.
 */
public class LocationBean {
    /**
     * A String, not a number, so success is tested with "1".equals(status).
     */
    private String status;
    /**
     * The message text that comes with status.
     */
    private String info;
    /**
     * Null when the answer has no regeocode object.
     */
    private RegeocodeBean regeocode;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public RegeocodeBean getRegeocode() {
        return regeocode;
    }

    public void setRegeocode(RegeocodeBean regeocode) {
        this.regeocode = regeocode;
    }

    public static class RegeocodeBean {
        /**
         * The JSON key is in snake case; without this annotation Gson would look for
         * formattedAddress and leave the field null.
         */
        @SerializedName("formatted_address")
        private String formattedAddress;
        /**
         * Null when the JSON has no addressComponent, even if a formatted address is present.
         */
        private AddressComponentBean addressComponent;

        public String getFormattedAddress() {
            return formattedAddress;
        }

        public void setFormattedAddress(String formattedAddress) {
            this.formattedAddress = formattedAddress;
        }

        public AddressComponentBean getAddressComponent() {
            return addressComponent;
        }

        public void setAddressComponent(AddressComponentBean addressComponent) {
            this.addressComponent = addressComponent;
        }
    }

    /**
     * adcode is the district's area code, citycode the city's telephone code.
     */
    public static class AddressComponentBean {
        private String province;
        private String city;
        private String district;
        private String township;
        /**
         * Kept as text and compared as strings rather than parsed.
         */
        private String adcode;
        /**
         * A String keeps leading zeros that a telephone code such as "010" would lose as a number.
         */
        private String citycode;

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getTownship() {
            return township;
        }

        public void setTownship(String township) {
            this.township = township;
        }

        public String getAdcode() {
            return adcode;
        }

        public void setAdcode(String adcode) {
            this.adcode = adcode;
        }

        public String getCitycode() {
            return citycode;
        }

        public void setCitycode(String citycode) {
            this.citycode = citycode;
        }
    }
}
