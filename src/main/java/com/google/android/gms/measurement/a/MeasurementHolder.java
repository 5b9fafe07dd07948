/*
 * Keeps the mm value given to the constructor in a final field.
 */
package com.google.android.gms.measurement.a;

import com.google.android.gms.c.e.mm;

public class MeasurementHolder {

    private final mm data;
    public MeasurementHolder(mm remoteEvent) {
        data = remoteEvent;
    }
}
