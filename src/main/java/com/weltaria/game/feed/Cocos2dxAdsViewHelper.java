package com.weltaria.game.feed;

// SKELETON: issue 4 fills it
public class Cocos2dxAdsViewHelper {
    public static final String VNPicture = "picture";
    public static final String VNFooter = "footer";
    public static final String VBCAction = "action_bg_color";
    public static final String VCAction = "action_color";
    public static final String VCTitle = "title_color";
}
