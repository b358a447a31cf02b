/*
 * Declares one accessor that yields the upgrade feature object.
 */
package gaia;

import com.qualcomm.qti.gaiaclient.core.upgrade.UpgradeFeature;

public interface FeatureSource {
    UpgradeFeature getUpgradeFeature();

}
