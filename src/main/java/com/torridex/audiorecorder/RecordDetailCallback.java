/*
 * Lets the detail view pass delete and rename requests to its host.
 */
package com.torridex.audiorecorder;

public abstract interface RecordDetailCallback {
	public abstract void onDeleteRequested();

	public abstract void onRenameRequested();
}
