/*
 * Callbacks for when a node is attached, updated, detached or cleared, marked for worker-thread
 * use.
 */
package app.contract;

import androidx.annotation.WorkerThread;

@WorkerThread
public interface NodeListener<Node> {

    void onAttach(Node node);

    void onUpdate(Node node);

    void onDetach(Node node);

    void onClear(Node node);
}
