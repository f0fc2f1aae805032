package org.jalbenia.baglamatuner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.squareup.picasso.PicassoProvider;

import org.jalbenia.baglamatuner.Metronom.Service.MetronomeService;
import org.robolectric.Robolectric;

/**
 * The host's part of running the app in Robolectric (named in robolectric.properties): Android starts
 * Picasso's content provider with the app, and binds the metronome service, neither of which Robolectric does.
 */
public class TestApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent metronome = new Intent(this, MetronomeService.class);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(metronome, metronome.getComponent(),
                Robolectric.setupService(MetronomeService.class).onBind(metronome));
    }
}
