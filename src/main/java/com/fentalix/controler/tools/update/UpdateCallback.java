package com.fentalix.controler.tools.update;

import com.fentalix.controler.tools.command.CommandListener;

/**
 * The update callbacks under the name UpdateListener implements; it is the CommandListener that
 * CommandCenter reports to.
 */
public interface UpdateCallback extends CommandListener {
}
