package com.fentalix.controler.tools.update;

/**
 * An offered update: id is the version file's entry (tag), value the version offered there, info
 * the address of the update page.
 */
public class UpdateInfo {

    public String id;
    public String value;
    public String info;

    public UpdateInfo(String id, String value, String info) {
        this.id = id;
        this.value = value;
        this.info = info;
    }
}
