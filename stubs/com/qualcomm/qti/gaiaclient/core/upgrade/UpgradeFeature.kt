// Stand-in for the upgrade feature of Qualcomm's GAIA client library (not served by any registry).
// The firmware-update work adds the members it calls; until then the linked device offers none,
// and gaia.FeatureSource.getUpgradeFeature() returns null.
package com.qualcomm.qti.gaiaclient.core.upgrade

interface UpgradeFeature
