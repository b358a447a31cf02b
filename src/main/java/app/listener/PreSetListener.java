/*
 * Callback contract for preset updates and requests, plus level, equalizer band and selection
 * changes addressed by index.
 */
package app.listener;

import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.PreSet;

import db.PlacedLambda;

public interface PreSetListener {
    void onPreSetUpdated(PreSet preSet);
    boolean onRequest(PlacedLambda message);
    void onLevelChanged(int index, int setting);
    void onEqualizerChanged(int index, int band, double[] settings);
    void onSelected(int index);
}
