package app.account.event;

import java.lang.ref.WeakReference;

public class ReferenceHolder<T> {

  public T value;
  public WeakReference<T> weakRef;

  public ReferenceHolder(T value, boolean weaker) {
    if (weaker) {
      this.weakRef = new WeakReference<>(value);
    } else {
      this.value = value;
    }
  }

  /** The strong value if held, else the weak one's referent. */
  public T get() {
    return value != null ? value : weakRef != null ? weakRef.get() : null;
  }

  /** True when held strongly: results still reach an activity that was finishing at the start. */
  public boolean allowFinishing() {
    return value != null;
  }
}
