package com.aldatia.ppy.model;

/**
 * The topic matching conditions: distance in km (isresizedistance 1 lets the server widen it
 * when too few topics are near), sex (0 any) and the age range.
 */
public class TopicSettingBean {
    private int distance;
    private int isresizedistance;
    private int sex;
    private int agemin;
    private int agemax;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getIsresizedistance() {
        return isresizedistance;
    }

    public void setIsresizedistance(int isresizedistance) {
        this.isresizedistance = isresizedistance;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAgemin() {
        return agemin;
    }

    public void setAgemin(int agemin) {
        this.agemin = agemin;
    }

    public int getAgemax() {
        return agemax;
    }

    public void setAgemax(int agemax) {
        this.agemax = agemax;
    }
}
