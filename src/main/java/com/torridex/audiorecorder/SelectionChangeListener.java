/*
 * Callback the record list adapter fires after a checkbox changes the selection.
 */
package com.torridex.audiorecorder;

public interface SelectionChangeListener
{
    void onSelectionChanged();
}
