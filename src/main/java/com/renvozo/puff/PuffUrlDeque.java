/*
 * Holds the upload server URLs in order, with the head as the current server, plus a set of URLs
 * already marked invalid. findNextValidUrl consumes the head, moving the failed and invalid URLs
 * into that set. The query methods only read the queue. A separate wait/notify flag, taken with
 * tryAcquireLock and given back with releaseLock, lets callers run one at a time around their use
 * of the queue.
 */
package com.renvozo.puff;

import app.log.PuffLog;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 上传的url队列，包含失效的url
 *
 * @param <T> 上传的服务器地址
 */
public class PuffUrlDeque<T> extends ArrayDeque<T> {

    /**
     * 是否使用锁, true为正在使用，false为空闲
     */
    private AtomicBoolean isLocked = new AtomicBoolean(false);
    /**
     * 内含锁的对象
     */
    private final Object lock = new Object();

    /**
     * 无效的上传服务器地址集合
     */
    private HashSet<T> invalidUrlSet;

    /**
     * urlSize sets the initial capacity of both the queue and the invalid set; it is not a limit.
     */
    public PuffUrlDeque(int urlSize) {
        super(urlSize);
        invalidUrlSet = new HashSet<>(urlSize);
    }

    /**
     * 判断URL是否有效，不在invalidUrlSet中即为有效
     *
     * @param url 上传服务器地址
     * @return true表示有效，false为无效
     */
    private boolean isValidUrl(T url) {
        return !invalidUrlSet.contains(url);
    }

    /**
     * 获取下一个有效的URL
     *
     * @param cancelUrl 上传失败的服务器地址
     * @return 找到下一个服务器地址
     */
    public T findNextValidUrl(T cancelUrl) {
        T url;
        // Pops the cancelled URL and any already-invalid URL at the head, marking each one
        // invalid, and stops at the first other valid URL, which stays in the queue. Example:
        // queue [A,B,C] with invalid set {B} and cancelUrl A returns C, leaving [C]. If the queue
        // empties, the result is null.
        while ((url = peek()) != null) {
            if (url.equals(cancelUrl)) {
                invalidUrlSet.add(pop());
            } else if (isValidUrl(url)) {
                break;
            } else {
                invalidUrlSet.add(pop());
            }
        }
        PuffLog.debugFormat("findNextValidUrl===%s", url);
        return url;
    }

    /**
     * 是否存在一个可用的备份地址
     *
     * @param cancelUrl 此次上传使用的服务器
     * @return true表示可用，false不可用
     */
    public Boolean hasAvailableBackupUrl(T cancelUrl) {
        // With no cancelled URL, any entry counts, even one already in the invalid set.
        if (cancelUrl == null) {
            return !isEmpty();
        }
        boolean hasAvailableBackupUrl = false;
        // Only reads the queue; unlike findNextValidUrl, it removes nothing.
        for (T url : this) {
            if (!url.equals(cancelUrl) && isValidUrl(url)) {
                hasAvailableBackupUrl = true;
                break;
            }
        }
        return hasAvailableBackupUrl;
    }

    /**
     * find the next available url
     *
     * @return the second url in the queue, or null if there is none
     */
    public T nextAvailableUrl() {
        Iterator<T> iter = this.iterator();
        int i = 0;
        while (iter.hasNext()) {
            T url = iter.next();
            // Returns the second element whether or not it is in the invalid set.
            if (i == 1) {
                return url;
            }
            i++;
        }
        return null;
    }

    /**
     * 获取第一个服务器地址
     *
     * @return 上传服务器地址
     */
    public T peekServerUrl() {
        return peek();
    }

    /**
     * 释放锁
     */
    public void releaseLock() {

        PuffLog.debugFormat("releaseLock...threadId = %d", Thread.currentThread().getId());
        synchronized (lock) {
            PuffLog.debugFormat("releaseLock in..threadId = %d", Thread.currentThread().getId());
            isLocked.set(false);
            // notifyAll wakes every waiter, and each one rechecks the flag in its loop, so only
            // one of them takes the lock.
            lock.notifyAll();
        }
    }

    /**
     * 尝试申请锁
     */
    public void tryAcquireLock() {
        PuffLog.debugFormat("tryAcquireLock wait..., threadId = %d", Thread.currentThread().getId());
        synchronized (lock) {
            PuffLog.debugFormat("tryAcquireLock wait lock...threadId = %d", Thread.currentThread().getId());
            // The loop guards against spurious wakeups. An interrupt is only printed, and waiting
            // continues.
            while (isLocked.get()) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            PuffLog.debugFormat("tryAcquireLock get...threadId = %d", Thread.currentThread().getId());
            this.isLocked.set(true);
        }
    }
}
