package com.fentalix.controler.tools.user;

/**
 * A user interest group: a theme's keywords and the weight one choice adds to them.
 */
public class Group {
    final String name;
    final int weight;

    public Group(String name, int weight) {
        this.name = name;
        this.weight = weight;
    }
}
