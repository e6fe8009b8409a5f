package study.fragmenttest;

import android.app.Application;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of playing sound under Robolectric, named in robolectric.properties: a device
 * decodes res/raw/hooponopono, while Robolectric's MediaPlayer must be told its media info, or
 * MediaPlayer.create returns null.
 */
public class HostApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
	}
}
