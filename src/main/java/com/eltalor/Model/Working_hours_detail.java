/*
 * Wraps one int of working hours that starts at Constant.defaultWorkingHours; the setter accepts
 * any value, including zero or negatives.
 */
package com.eltalor.Model;

import com.eltalor.Utility.Constant;

public class Working_hours_detail {
    int working_hours = Constant.defaultWorkingHours;

    public int getWorking_hours() {
        return working_hours;
    }

    public void setWorking_hours(int working_hours) {
        this.working_hours = working_hours;
    }
}
