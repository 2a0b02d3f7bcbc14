package com.privetix.playerpage.entity;

/**
 * One caption of a video, as CaptionLoader reads it from a "sub" element: start time and stay in
 * seconds, colour and text.
 */
public class CaptionInfo {

    private double time;
    private double stay;
    private String color;
    private String text;

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public double getStay() {
        return stay;
    }

    public void setStay(double stay) {
        this.stay = stay;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
