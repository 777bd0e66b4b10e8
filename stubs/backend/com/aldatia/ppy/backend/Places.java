// Stand-in for the app's server: the place table behind the area picker list (/area/list.api) and the
// AMap-style reverse geocoder (/v3/geocode/regeo), plus the haversine distance the topic feeds use.
package com.aldatia.ppy.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Places {
    /** district code, province, city, district, township, city telephone code, latitude, longitude */
    static final String[][] TABLE = {
            {"110101", "北京市", "北京市", "东城区", "东华门街道", "010", "39.9288", "116.4160"},
            {"110102", "北京市", "北京市", "西城区", "金融街街道", "010", "39.9123", "116.3660"},
            {"110105", "北京市", "北京市", "朝阳区", "建外街道", "010", "39.9215", "116.4431"},
            {"110108", "北京市", "北京市", "海淀区", "中关村街道", "010", "39.9590", "116.2981"},
            {"310101", "上海市", "上海市", "黄浦区", "南京东路街道", "021", "31.2317", "121.4846"},
            {"310104", "上海市", "上海市", "徐汇区", "徐家汇街道", "021", "31.1884", "121.4365"},
            {"310115", "上海市", "上海市", "浦东新区", "陆家嘴街道", "021", "31.2215", "121.5447"},
            {"440104", "广东省", "广州市", "越秀区", "北京街道", "020", "23.1290", "113.2668"},
            {"440105", "广东省", "广州市", "海珠区", "江南中街道", "020", "23.0837", "113.3172"},
            {"440106", "广东省", "广州市", "天河区", "天河南街道", "020", "23.1246", "113.3613"},
            {"440304", "广东省", "深圳市", "福田区", "华富街道", "0755", "22.5410", "114.0550"},
            {"440305", "广东省", "深圳市", "南山区", "粤海街道", "0755", "22.5333", "113.9305"},
            {"440306", "广东省", "深圳市", "宝安区", "新安街道", "0755", "22.5550", "113.8830"},
            {"330102", "浙江省", "杭州市", "上城区", "湖滨街道", "0571", "30.2425", "120.1693"},
            {"330106", "浙江省", "杭州市", "西湖区", "北山街道", "0571", "30.2595", "120.1300"},
            {"330108", "浙江省", "杭州市", "滨江区", "西兴街道", "0571", "30.2084", "120.2119"},
            {"320102", "江苏省", "南京市", "玄武区", "新街口街道", "025", "32.0485", "118.7979"},
            {"320106", "江苏省", "南京市", "鼓楼区", "湖南路街道", "025", "32.0664", "118.7697"},
            {"420106", "湖北省", "武汉市", "武昌区", "中华路街道", "027", "30.5537", "114.3163"},
            {"510104", "四川省", "成都市", "锦江区", "春熙路街道", "028", "30.6561", "104.0834"},
            {"510107", "四川省", "成都市", "武侯区", "浆洗街街道", "028", "30.6421", "104.0430"},
    };

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, dLat = (lat2 - lat1) * r, dLng = (lng2 - lng1) * r;
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static String[] nearest(double lat, double lng) {
        String[] best = null;
        double bestKm = Double.MAX_VALUE;
        for (String[] p : TABLE) {
            double d = km(lat, lng, Double.parseDouble(p[6]), Double.parseDouble(p[7]));
            if (d < bestKm) {
                bestKm = d;
                best = p;
            }
        }
        return best;
    }

    static String[] byCode(String code) {
        for (String[] p : TABLE) if (p[0].equals(code)) return p;
        return null;
    }

    /** The picker list: provinces → cities → districts, in table order (CityPickResults). */
    static List<Map<String, Object>> areas() {
        Map<String, Map<String, List<Map<String, Object>>>> tree = new LinkedHashMap<>();
        for (String[] p : TABLE) {
            Map<String, Object> area = new LinkedHashMap<>();
            area.put("name", p[3]);
            area.put("code", Integer.parseInt(p[0]));
            tree.computeIfAbsent(p[1], k -> new LinkedHashMap<>()).computeIfAbsent(p[2], k -> new ArrayList<>()).add(area);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        tree.forEach((province, cities) -> {
            List<Map<String, Object>> cityList = new ArrayList<>();
            cities.forEach((city, districts) -> cityList.add(Backend.map("name", city, "area", districts)));
            out.add(Backend.map("name", province, "city", cityList));
        });
        return out;
    }

    /** AMap regeo answer (LocationBean) for location "lng,lat". */
    static Map<String, Object> regeo(String location) {
        String[] ll = location.split(",");
        double lng, lat;
        try {
            lng = Double.parseDouble(ll[0].trim());
            lat = Double.parseDouble(ll[1].trim());
        } catch (RuntimeException e) {
            return Backend.map("status", "0", "info", "INVALID_PARAMS");
        }
        // Unlike AMap's regeo, which resolves the address at the given point, this stub returns
        // the row of TABLE closest by great-circle distance, so any valid coordinate, even one far
        // from those cities, is answered with one of the listed districts.
        String[] p = nearest(lat, lng);
        // AMap's addressComponent also carries fields such as country and streetNumber, which this
        // stub leaves out.
        Map<String, Object> comp = Backend.map("province", p[1], "city", p[2], "district", p[3],
                "township", p[4], "adcode", p[0], "citycode", p[5]);
        String formatted = p[1] + (p[1].equals(p[2]) ? "" : p[2]) + p[3] + p[4];
        return Backend.map("status", "1", "info", "OK",
                "regeocode", Backend.map("formatted_address", formatted, "addressComponent", comp));
    }
}
