/*
 * Picks the feature handler that matches the GAIA API version reported by the connected device and
 * returns features from it. The constructor makes one processing handler stored under versions 1
 * and 2 and an upgrade handler under 3, and registers both with the given client. It then
 * subscribes two listeners to the publication manager. The version listener stores the delivered
 * version and sets it to 0 on a fetch error; the connection listener sets it to 0 on a connection
 * error or on any status other than CONNECTED.
 */
package gaia;

import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.QTILFeature;

import db.DeviceInfoError;
import db.DeviceInfoKey;

import feature.Feature;

import handlers.FeatureHandler;
import handlers.ProcessingFeatureHandler;
import handlers.UpgradeFeatureHandler;

import publication.PublicationManager;

import v4.GaiaClient;

import subscribers.DeviceConnectionSubscriber;
import subscribers.DeviceInfoSubscriber;

import connection.ConnectionStatus;
import connection.DeviceConnectionState;
import connection.DiscoveryError;

import java.util.concurrent.ConcurrentHashMap;

public final class FeatureRegistry {
    /**
     * Zero means the version is unknown; it is no key in featureHandlers, so getFeature returns
     * null until a version arrives.
     */
    public int gaiaVersion = 0;
    public final DeviceConnectionSubscriber connectionSubscriber;
    // handlers keyed by GAIA API version
    public final ConcurrentHashMap<Integer, FeatureHandler> featureHandlers;
    public final GaiaClient gaiaClient;
    public final DeviceInfoSubscriber versionSubscriber;

    {
        featureHandlers = new ConcurrentHashMap<>();
        versionSubscriber = new DeviceInfoSubscriber() {
            @Override
            public int getDeliveryMode() {
                return 2;
            }

            @Override
            public void onInfo(DeviceInfoKey key, Object version) {
                if (key == DeviceInfoKey.GAIA_VERSION) {
                    // The value is cast to Integer, so a value of another type throws
                    // ClassCastException and a null one fails on unboxing.
                    gaiaVersion = (Integer)version;
                }

            }

            @Override
            public void onError(DeviceInfoKey deviceInfoKey, DeviceInfoError error) {
                DeviceInfoKey versionKey = DeviceInfoKey.GAIA_VERSION;
                if (deviceInfoKey == versionKey) {
                    StringBuilder message = (new StringBuilder()).append("[DeviceInformationSubscriber->onError] Not possible to discover API version as fetching ");
                    message.append(versionKey).append(" resulted in error=").append(error);
                    // Clearing the version makes getFeature return null rather than a handler for
                    // a version that could not be fetched.
                    gaiaVersion = 0;
                }

            }
        };
        connectionSubscriber = new DeviceConnectionSubscriber() {
            @Override
            public int getDeliveryMode() {
                return 2;
            }

            @Override
            public void onConnectionError(DeviceConnectionState deviceConnectionState, DiscoveryError discoveryError) {
                FeatureRegistry.this.gaiaVersion = 0;
            }

            @Override
            public void onConnectionStateChanged(DeviceConnectionState deviceConnectionState, ConnectionStatus connectionStatus) {
                if (connectionStatus != ConnectionStatus.CONNECTED) {
                    FeatureRegistry.this.gaiaVersion = 0;
                }

            }
        };
    }

    public FeatureRegistry(GaiaClient GaiaClient, PublicationManager publicationManager) {
        super();
        // The field gets a new client built here; the parameter of the same name only supplies the
        // connection and receives the handler registrations.
        gaiaClient = new GaiaClient(publicationManager, 11);
        ProcessingFeatureHandler processingHandler = new ProcessingFeatureHandler(GaiaClient.getConnection(), gaiaClient);
        // Versions 1 and 2 share this one handler instance.
        featureHandlers.put(1, processingHandler);
        featureHandlers.put(2, processingHandler);
        GaiaClient.register(processingHandler);
        UpgradeFeatureHandler upgradeHandler = new UpgradeFeatureHandler(publicationManager, GaiaClient.getConnection(), gaiaClient);
        featureHandlers.put(3, upgradeHandler);
        GaiaClient.register(upgradeHandler);
        publicationManager.subscribe(versionSubscriber);
        publicationManager.subscribe(connectionSubscriber);
    }

    public Feature getFeature(QTILFeature qTILFeature) {
        // For example version 3 gives the upgrade handler, while 0 or 4 finds no entry and the
        // method returns null.
        FeatureHandler handler = featureHandlers.get(gaiaVersion);
        return handler != null ? handler.getFeature(qTILFeature) : null;
    }
}
