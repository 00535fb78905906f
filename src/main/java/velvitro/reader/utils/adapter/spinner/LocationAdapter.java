package velvitro.reader.utils.adapter.spinner;

import android.content.Context;

import velvitro.reader.utils.adapter.format.DibamPlace;

/**
 * The library places, with no blank entry: position p holds the code of DibamPlace p, the last one
 * being "none of them".
 */
public class LocationAdapter extends CodeSpinnerAdapter {

    public LocationAdapter(Context context) {
        super(context);
        // The codes follow the declaration order of DibamPlace, which matches its numeric values.
        for (DibamPlace place : DibamPlace.values()) {
            addEntry(String.valueOf(place.ordinal()), context.getString(place.getLabelRes()));
        }
    }
}
