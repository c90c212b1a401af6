/*
 * Keeps a list of observers with no duplicates and sends each call to all of them through one
 * dynamic proxy that implements the observer interface. addObserver and size take the registry's
 * lock. The proxy's handler holds the same lock while it calls each observer in insertion order,
 * so an addition waits until a dispatch finishes. getProxy builds the proxy lazily, only once.
 */
package analytics.observer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ObserverRegistry<Observer> implements ObserverSet<Observer> {
    // Guarded by this.
    public final List<Observer> observers = new ArrayList<>();
    /**
     * Volatile so that the unlocked first check in getProxy sees a fully built proxy published by
     * another thread.
     */
    public volatile Observer proxy;

    public void addObserver(Observer observer) {
        // Null is rejected with NullPointerException before locking, and an observer already
        // present by equals is not added twice.
        Objects.requireNonNull(observer, "observer == null");
        synchronized (this) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public synchronized int size() {
        return observers.size();
    }

    // Lazily creates one proxy for the observer interface given as the subclass's type argument.
    public Observer getProxy() {
        if (proxy == null) {
            synchronized (this) {
                if (proxy == null) {
                    InvocationHandler handler = new ProxyHandler();
                    // This only works when called on a subclass that binds the type argument in
                    // its extends clause; the first actual type argument becomes the proxied
                    // interface.
                    ParameterizedType type = (ParameterizedType) this.getClass().getGenericSuperclass();
                    Class<Observer> observerClass = (Class<Observer>) type.getActualTypeArguments()[0];
                    proxy = (Observer) Proxy.newProxyInstance(
                            handler.getClass().getClassLoader(),
                            new Class<?>[]{observerClass},
                            handler);
                }
            }
        }
        return proxy;
    }

    /**
     * 只要实际类需要实现接口，就会产生动态代理类，而动态代理是通过 InvocationHandler 实现的。
     */
    public class ProxyHandler implements InvocationHandler {

        @Override
        public Object invoke(Object o, Method method, Object[] args) throws Throwable {
            synchronized (ObserverRegistry.this) {
                for (Observer observer : observers) {
                    method.invoke(observer, args);
                }
            }
            return null;
        }
    }
}
