/*
 * Adds no behavior of its own. It passes the handler's page to ExitDialogListener, whose onClick
 * does the work.
 */
package com.solnerel.kuaiji.api;

/**
 * "退出程序" of the dialog shown when the question bank could not be prepared. The app cannot run
 * without it, so it ends the start like the splash's own "退出".
 */
class ExitAppListener extends ExitDialogListener {
	ExitAppListener(IndexMessageHandler handler) { super(handler.page); }
}
