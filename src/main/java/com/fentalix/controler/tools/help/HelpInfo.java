/*
 * Holder for the parsed help items; items stays null until setItems runs.
 */
package com.fentalix.controler.tools.help;

import java.util.List;

/**
 * 帮助信息：res/xml/help.xml 中的全部条目。
 */
public class HelpInfo {
    private List<HelpItem> items;

    public List<HelpItem> getItems() {
        return items;
    }

    public void setItems(List<HelpItem> items) {
        this.items = items;
    }
}
