/* Stand-in for MVPArt (me.jessyan.art): the framework's settings, given to each ConfigModule.applyOptions. */
package me.jessyan.art.di.module;

public final class GlobalConfigModule {

    public static final class Builder {
    }
}
