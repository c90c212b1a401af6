/*
 * Keeps weak references to RequestRecord objects alongside a capacity value; DEFAULT is one shared
 * instance with capacity 100.
 */
package app.netstat;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import net.ixredor.RequestRecord;

// ================ 记录容器 ================
public class RecordCache {

	public final static RecordCache DEFAULT = new RecordCache(100);
	public LinkedList<WeakReference<RequestRecord>> entries = new LinkedList<>();
	public int capacity = 100;

	public RecordCache(int capacity) {
		this.capacity = capacity;
	}

}
