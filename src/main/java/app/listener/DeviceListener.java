/*
 * Callback contract for device events: status keys, feature changes paired with a pending action,
 * payloads by id, range checks, index changes and support queries.
 */
package app.listener;

import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.QTILFeature;

import db.DeviceInfoKey;

import payload.DataPayload;

public interface DeviceListener {
    void onStatus(DeviceInfoKey status);
    
    void onFeatureChanged(QTILFeature feature, PendingAction pendingAction);
    
    void onDataReceived(int id, DataPayload data);
    
    boolean checkRange(int id, long data1, long data2);
    
    void onIndexChanged(int data);
    
    boolean isSupported(int supported);
}
