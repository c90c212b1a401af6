/* Stand-in for the vivo push SDK (com.vivo.push), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does off a vivo device (push not supported). */
package com.vivo.push;

/** Receives the state code of a turn-on/turn-off (0: success). */
public interface IPushActionListener {
    void onStateChanged(int state);
}
