/*
 * Holds a single int slot number, which is 0 until setSlotNo runs.
 */
package com.norlalio.parent.dto;

public class PeriodID {

    private int SlotNo;

    public int getSlotNo() {
        return SlotNo;
    }

    public void setSlotNo(int SlotNo) {
        this.SlotNo = SlotNo;
    }
}
