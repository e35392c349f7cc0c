/*
 * Holds the Application passed in at construction and returns that same object wherever the graph
 * needs an Application.
 */
package ir.cylanor.map.dagger.modules;

import android.app.Application;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {
    private Application cylanor;

    public AppModule(Application cylanor) {
        this.cylanor = cylanor;
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return cylanor;
    }

}
