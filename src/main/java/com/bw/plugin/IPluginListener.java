/*
 * Declares a single-method callback through which implementers receive string messages.
 */
package com.bw.plugin;

public interface IPluginListener {
    void onMsg(String msg);
}
