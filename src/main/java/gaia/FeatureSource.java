package gaia;

import qtilfeatures.UpgradeFeature;

/**
 * Source of GAIA features resolved against the connected device.
 */
public interface FeatureSource {
    /**
     * Returns null when no upgrade feature is available for the current API version.
     */
    UpgradeFeature getUpgradeFeature();

}
