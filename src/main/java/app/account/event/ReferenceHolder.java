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
}
