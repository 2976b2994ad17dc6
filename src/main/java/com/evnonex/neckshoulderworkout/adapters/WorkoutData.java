package com.evnonex.neckshoulderworkout.adapters;

import java.io.Serializable;

/**
 * One entry of the plan grid (day name and progress) or of a day's exercise list (name,
 * description, cycles, position and animation frames). Serializable, because DayActivity passes
 * the list to MainExcerciseActivity in a bundle.
 */
public class WorkoutData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String day;
    private float progress;
    private String excName;
    private int excDescResId;
    private int excCycles;
    private int position;
    private int[] imageIdList;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getExcName() {
        return excName;
    }

    public void setExcName(String excName) {
        this.excName = excName;
    }

    public int getExcDescResId() {
        return excDescResId;
    }

    public void setExcDescResId(int excDescResId) {
        this.excDescResId = excDescResId;
    }

    public int getExcCycles() {
        return excCycles;
    }

    public void setExcCycles(int excCycles) {
        this.excCycles = excCycles;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int[] getImageIdList() {
        return imageIdList;
    }

    public void setImageIdList(int[] imageIdList) {
        this.imageIdList = imageIdList;
    }
}
