package com.fentalix.screensaver.view.content.welcome.bean;

/**
 * What the welcome feed offers the start screen: its first picture.
 */
public class WelcomeContent {

    private String firstPicture;

    public String getFirstPicture() {
        return firstPicture;
    }

    public void setFirstPicture(String firstPicture) {
        this.firstPicture = firstPicture;
    }
}
