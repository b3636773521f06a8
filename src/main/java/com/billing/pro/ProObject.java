/*
 * Holds one feature-table row: its text and two flags that ProAdapter draws as a tick when true
 * and a dash when false, in the first and second columns respectively; the setters let a row
 * change after creation.
 */
package com.billing.pro;

public class ProObject {
    String text;
    private boolean firstTick;
    private boolean secondTick;

    public ProObject(String text, boolean firstTick, boolean secondTick) {
        this.text = text;
        this.firstTick = firstTick;
        this.secondTick = secondTick;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isFirstTick() {
        return firstTick;
    }

    public void setFirstTick(boolean firstTick) {
        this.firstTick = firstTick;
    }

    public boolean isSecondTick() {
        return secondTick;
    }

    public void setSecondTick(boolean secondTick) {
        this.secondTick = secondTick;
    }
}
