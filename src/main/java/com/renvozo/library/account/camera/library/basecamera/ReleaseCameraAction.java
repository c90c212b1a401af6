/*
 * Queued Action that releases the wrapped camera of a StateCamera. Its canExecute always returns
 * true, so the runner executes it as soon as it reaches the head of the queue.
 */
package com.renvozo.library.account.camera.library.basecamera;

public class ReleaseCameraAction extends StateCamera.Action {

    public final StateCamera stateCamera;

    public ReleaseCameraAction(StateCamera stateCamera) {
        this.stateCamera = stateCamera;
    }

    @Override
    public void execute() {
        stateCamera.camera.release();
    }

    @Override
    public boolean canExecute() {
        return true;
    }

    @Override
    public String toString() {
        return "Release Camera";
    }
}
