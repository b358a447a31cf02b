/*
 * Contract the singleton component implements so that the application can inject itself during
 * onCreate.
 */
package com.soldelor.oblalin;

public interface OblalinApplication_GeneratedInjector {
    void injectApplication(OblalinApplication oblalinApplication);
}
