package com.aldatia.ppy.model;

import java.util.List;

/**
 * One province of the area list with its cities and their areas. getPickerViewText gives the text
 * an option picker shows for each level.
 */
public class CityPickResults {
    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<AreaBean> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<AreaBean> getArea() {
            return area;
        }

        public void setArea(List<AreaBean> area) {
            this.area = area;
        }

        public String getPickerViewText() {
            return name;
        }

        /**
         * A district; code is the area code sent as cityCode when completing the profile.
         */
        public static class AreaBean {
            private String name;
            private int code;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public String getPickerViewText() {
                return name;
            }
        }
    }
}
