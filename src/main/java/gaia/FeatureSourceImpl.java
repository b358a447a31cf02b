/*
 * Builds its own FeatureRegistry and offers typed getters over it. Each getter asks the registry
 * for one QTIL feature and returns it only if it is of the expected class.
 */
package gaia;

import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.QTILFeature;

import feature.Feature;

import qtilfeatures.MusicProcessingFeature;
import qtilfeatures.UpgradeFeature;

import publication.PublicationManager;

import v4.GaiaClient;

public final class FeatureSourceImpl implements FeatureSource {

    public final FeatureRegistry registry;

    public FeatureSourceImpl(GaiaClient GaiaClient, PublicationManager publicationManager) {
        registry = new FeatureRegistry(GaiaClient, publicationManager);
    }

    @Override
    public UpgradeFeature getUpgradeFeature() {
        Feature feature = registry.getFeature(QTILFeature.UPGRADE);
        // instanceof is false for null, so a missing handler or feature also yields null.
        return feature instanceof UpgradeFeature ? (UpgradeFeature)feature : null;
    }

    public MusicProcessingFeature getMusicProcessingFeature() {
        Feature feature = registry.getFeature(QTILFeature.MUSIC_PROCESSING);
        return feature instanceof MusicProcessingFeature ? (MusicProcessingFeature)feature : null;
    }
}
