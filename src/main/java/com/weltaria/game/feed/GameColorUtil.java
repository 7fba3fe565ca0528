package com.weltaria.game.feed;

// SKELETON: issue 4 fills it
public class GameColorUtil {
    public int getAdsViewRect(String name) { return 0; }
}
