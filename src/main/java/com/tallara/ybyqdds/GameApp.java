/*
 * Application class that only runs the shared base game application's startup.
 */
package com.tallara.ybyqdds;

public class GameApp extends com.weltaria.game.GameApp {

	@Override
	public void onCreate() {
		super.onCreate();
	
	}
	
	
}
