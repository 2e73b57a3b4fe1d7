/*
 * Dagger component that injects InstallerActivity, combining ActivityModule's activity binding
 * with the objects ApplicationComponent exposes.
 */
package com.bralevo.installer.app.di.components;

import com.bralevo.installer.app.InstallerActivity;
import com.bralevo.installer.app.di.modules.ActivityModule;

import dagger.Component;

@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    void inject(InstallerActivity activity);
}
