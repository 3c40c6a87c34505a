/*
 * Plain holder for a title, a subtitle and three doubles named minValue, maxValue and average,
 * each with a getter and a setter. CommentMapper fills it from a service center: the address goes
 * into the title, the phone into the subtitle, and latitude, longitude and distance into the three
 * doubles. Numbers that are never set read as 0.0.
 */
package com.lanlatix.quatanggalaxy.data.comment2;

public class SummaryData {
    private String title;
    private String subtitle;
    private double minValue;
    private double maxValue;
    private double average;

    public String getTitle() {
        return title;
    }

    public void setAverage(double average) {
        this.average = average;
    }

    public void acceptCount(int countFiled) {

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getAverage() {
        return average;
    }

    public void setMinValue(double minValue) {
        this.minValue=minValue;
    }

    public void acceptLevel(int levelFiled) {

    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public double getMinValue() {
        return minValue;
    }

    public void acceptText(String mSubtitle) {

    }

    public void setMaxValue(double maxValue) {
        this.maxValue=maxValue;
    }

    public void acceptRank(int rankField) {
    }

    public double getMaxValue() {
        return maxValue;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
