/*
 * Adapts the upload chunk size to measured throughput. The planned size is chunkSizeKb KB plus
 * chunkIndex steps of chunkFactor KB. Speed reports are averaged in pairs, then compared with a
 * history of (chunk size, speed) points to grow the index by 1 or 2, roll it back, or reset it.
 * seqIndex counts setting changes, and reports tagged with an older value are ignored. The shared
 * counters are atomics, and the averaging and history work runs under lock.
 */
package app.upload.puff.chunk;

import android.util.Log;
import android.util.Pair;

import app.log.PuffLog;

import com.renvozo.puff.Puff;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

public class SpeedChunkController {

    public final long fileSize;
    public boolean debug;
    /**
     * Number of steps above the base size. It is changed by compare-and-set, so an adjustment
     * already made by another thread wins over a stale one.
     */
    public AtomicInteger chunkIndex = new AtomicInteger(0);
    /**
     * Each point is (chunk size in bytes, speed in KB/s), recorded when the index grows and
     * cleared on reset.
     */
    public LinkedList<Pair<Long, Long>> speedHistory = new LinkedList<>();
    public int chunkSizeKb = 768;
    public int chunkFactor = 256;
    /**
     * Used as milliseconds by the formulas below, so 4000 is a 4 s window.
     */
    public long expectedSeconds = 4000;
    public int sampleCount = 0;
    public long speedSum = 0;
    /**
     * sampleCount and speedSum accumulate reports for the sequence index held here, and a newer
     * index restarts them.
     */
    public int lastSeqIndex = 0;
    public final Object lock = new Object();
    public AtomicInteger seqIndex = new AtomicInteger();

    public SpeedChunkController(Puff.Server config, long fileSize, String netWorkType) {
        this.fileSize = fileSize;
        if ("WIFI".equals(netWorkType)) {
            chunkSizeKb = 768;
        } else {
            chunkSizeKb = 512;
        }
        debug = PuffLog.minLevel <= Log.INFO;

    }

    public void onSpeedReport(long chunkSize, long timemillis, boolean success, int oldSeqIndex) {

        // speed is in KB/s: 786432 bytes in 2000 ms gives 768000 / 2000 = 384. A zero or negative
        // duration gives 0.
        long speed = timemillis <= 0 ? 0 : (chunkSize * 1000 / 1024) / timemillis;

        int curSeqIndex = seqIndex.get();
        // A report from before the latest change was measured under the old settings, so it is
        // dropped.
        if (oldSeqIndex < curSeqIndex) {
            if (debug) {
                PuffLog.debugFormat("The (oldSeqIndex-curSeqIndex): (%d - %d), report speed:%d KB/s in, chunkSize: [%d]KB, timemillis: %d, success: %s, id=%d",
                        oldSeqIndex, curSeqIndex, speed, (chunkSize / 1024), timemillis, success, Thread.currentThread().getId());
            }
            return;
        }

        boolean isFinished = false;

        int averNumber = 2;
        synchronized (lock) {

            if (lastSeqIndex < oldSeqIndex) {
                lastSeqIndex = oldSeqIndex;
                sampleCount = 0;
                speedSum = 0;
            }

            // Every two reports in one sequence are averaged into one decision. For 300 then 500
            // KB/s, the first report gives an average of 300 and no decision; the second gives 800
            // / 2 = 400, and the code goes on with speed 400.
            if (++sampleCount >= averNumber) {
                isFinished = true;
                long avgSpeed = (speedSum += speed) / sampleCount;
                if (debug) {
                    PuffLog.debugFormat("AVG %dth SPEED MARK speed:%d KB/s in , avgSpeed: %d KB/s, chunkSize: [%d]KB, timemillis: %d, success: %s, id=%d",
                            sampleCount, speed, avgSpeed, (chunkSize / 1024), timemillis, success, Thread.currentThread().getId());
                }
                sampleCount = 0;
                speedSum = 0;
                speed = avgSpeed;
            } else {
                long avgSpeed = (speedSum += speed) / sampleCount;
                if (debug) {
                    PuffLog.debugFormat("The %dth AVG SPEED report speed:%d KB/s in , avgSpeed: %d KB/s, chunkSize: [%d]KB, timemillis: %d, success: %s, id=%d",
                            sampleCount, speed, avgSpeed, (chunkSize / 1024), timemillis, success, Thread.currentThread().getId());
                }
            }
        }

        if (!isFinished) {
            return;
        }

        synchronized (lock) {

        if (speedHistory.size() == 0) {
            speedHistory.add(new Pair<>(chunkSize, speed));

            //如果当前传输速度无法在规定时间内完成，则无需动态调整片大小了
            long minSpeed = (chunkSize * 1000) / (expectedSeconds * 1024);
            // With 768 KB chunks, minSpeed is 786432000 / 4096000 = 192 KB/s. Below it the step
            // drops to 128 KB and the index is left unchanged.
            if (speed < minSpeed) {
                if (debug) {
                    PuffLog.debugFormat("初始阶段, 当前传输速度 %s kb, 避免超时需要的最小速度 %s kb, 不变, id=%d", speed, minSpeed, Thread.currentThread().getId());
                }
                if (debug) {
                    PuffLog.debug("处于稳定阶段。");
                }

                if (chunkFactor != 128) {
                    chunkFactor = 128;
                }

            } else {
                // expectedSize is the number of bytes the current speed moves in the window, and
                // maxFactor is how many 256 KB steps fit above the base. At 400 KB/s on WIFI:
                // 1638400 - 786432 = 851968, and 851968 / 262144 = 3, so growFast. At 250 KB/s
                // maxFactor is 0, so growSlow.
                long expectedSize = speed * expectedSeconds * 1024 / (1000);
                int maxFactor = (int) ((expectedSize - chunkSizeKb * 1024) / (256 * 1024));
                if (debug) {
                    PuffLog.debugFormat("初始阶段, 当前传输速度 %s kb, 可递增的最大因子 = %d, id=%d", speed, maxFactor, Thread.currentThread().getId());
                }
                if (maxFactor >= 2) {
                    growFast(chunkSize, speed);
                } else {
                    growSlow(chunkSize, speed);
                }

                if (chunkFactor != 256) {
                    chunkFactor = 256;
                }
            }
        } else {
            // Only reports for chunks of exactly the planned size are judged; other sizes fall
            // through with no change.
            int normalChunkSize = chunkSizeKb * 1024 + chunkIndex.get() * chunkFactor * 1024;
            if (debug) {
                PuffLog.debugFormat("normal chunk size: [%d]KB, currentChunkSize :[%d]kb, id=%d", (normalChunkSize / 1024), (chunkSize / 1024), Thread.currentThread().getId());
            }
            if (chunkSize == normalChunkSize) {
                Pair<Long, Long> prevSpeedPoint = speedHistory.getLast();
                Pair<Long, Long> firstSpeedPoint = speedHistory.getFirst();
                if (speed < prevSpeedPoint.second) {
                    double dropRatio = (double) (prevSpeedPoint.second - speed) / prevSpeedPoint.second;
                    if (debug) {
                        PuffLog.debugFormat("当前速度: %d, 上次速度: %d, 下降比例: %.3f, id=%d", speed, prevSpeedPoint.second, dropRatio, Thread.currentThread().getId());
                    }
                    // speedFactor widens the thresholds by 1.5 at 100 KB/s or less. A drop of 40%
                    // (60% when slow) counts as large, and 20% (30% when slow) as moderate.
                    if (dropRatio >= speedFactor(speed) * 0.4) {
                        // A large drop above the base size resets to the base and clears the
                        // history instead of stepping back.
                        if (chunkSize <= chunkSizeKb * 1024) {
                            onSpeedDrop(chunkSize, speed);
                        } else {
                            seqIndex.incrementAndGet();
                            chunkIndex.set(0);
                            speedHistory.clear();
                            if (debug) {
                                PuffLog.debug("分片参数回归初始值。");
                            }
                        }
                    } else if (dropRatio >= speedFactor(speed) * 0.2) {
                        onSpeedDrop(chunkSize, speed);
                    }

                } else {
                    // When the size matches the last point, a rise of 40% (60% when slow) grows
                    // the index by 2 and 10% (15% when slow) by 1. Smaller rises change nothing.
                    if (prevSpeedPoint.first == chunkSize) {
                        double riseRatio = (double) (speed - prevSpeedPoint.second) / prevSpeedPoint.second;
                        if (debug) {
                            PuffLog.debugFormat("和上次chunkSize=[%d]kb相同, 当前速度: %d, 上次速度: %d, 速度同比: %.3f, id=%d"
                                    , (chunkSize / 1024), speed, prevSpeedPoint.second, riseRatio, Thread.currentThread().getId());
                        }
                        if (riseRatio >= speedFactor(speed) * 0.4) {
                            growFast(chunkSize, speed);
                        } else if (riseRatio >= speedFactor(speed) * 0.1) {
                            growSlow(chunkSize, speed);
                        }
                        return;
                    }
                    // tanValue is the relative speed change divided by the relative size change.
                    // From (786432, 400) to 1310720 bytes at 600 KB/s: 0.5 / 0.667 = 0.75, so
                    // growSlow. Above 1 the index grows by 2, and at 0.09 or less it holds steady.
                    double tanValue = ((double) (speed - prevSpeedPoint.second) / prevSpeedPoint.second)
                            / ((double) (chunkSize - prevSpeedPoint.first) / prevSpeedPoint.first);

                    if (debug) {
                        double tanValue2 = ((double) (speed - firstSpeedPoint.second) / firstSpeedPoint.second)
                                / ((double) (chunkSize - firstSpeedPoint.first) / firstSpeedPoint.first);
                        PuffLog.debugFormat("Current tanValue = %.3f, tanValue2 = %.3f, id=%d",
                                tanValue, tanValue2, Thread.currentThread().getId());
                    }

                    if (tanValue > 1) {
                        growFast(chunkSize, speed);
                    } else if (tanValue <= 0.09) {
                        if (debug) {
                            PuffLog.debug("处于稳定阶段。");
                        }
                    } else {
                        growSlow(chunkSize, speed);
                    }

                    return;
                }

            }
        }
        }
    }

    /**
     * 对性能好的片油门快踩
     */
    public final void growFast(long curChunkSize, long speed) {
        // The index moves from the current chunk's index to 2 more only if no other thread moved
        // it first, and the point is recorded only then. seqIndex advances either way, so reports
        // still in flight are discarded.
        int prevIndex = indexOf(curChunkSize);
        boolean setSuccess = chunkIndex.compareAndSet(prevIndex, prevIndex + 2);
        if (setSuccess) {
            speedHistory.add(new Pair<>(curChunkSize, speed));
        }

        seqIndex.incrementAndGet();

        if (debug) {
            PuffLog.debugFormat("处于快速启动阶段，%d倍递增分片。setSuccess = %b, id=%d", 2, setSuccess, Thread.currentThread().getId());
        }
    }
    /**
     * 对性能好的片油门稍踩
     */
    public final void growSlow(long curChunkSize, long speed) {
        // Same as growFast, but with a step of 1.
        int prevIndex = indexOf(curChunkSize);
        boolean setSuccess = chunkIndex.compareAndSet(prevIndex, prevIndex + 1);
        if (setSuccess) {
            speedHistory.add(new Pair<>(curChunkSize, speed));
        }
        seqIndex.incrementAndGet();

        if (debug) {
            PuffLog.debugFormat("处于慢启动阶段，%d倍递增分片。setSuccess = %b, id=%d", 1, setSuccess, Thread.currentThread().getId());
        }
    }

    /**
     * 踩刹车
     */
    public final void onSpeedDrop(long currentChunkSize, long currentSpeed) {
        // Above the base size, the index rolls back to the index of the last history point's size.
        // It does so by compare-and-set from the current size's index.
        if (currentChunkSize > chunkSizeKb * 1024) {
            seqIndex.incrementAndGet();

            int prevIndex = indexOf(currentChunkSize);

            Pair<Long, Long> lastValidSpeedPoint = speedHistory.getLast();
            long chunkSize = lastValidSpeedPoint.first;
            int speedPeakIndex = indexOf(chunkSize);

            boolean setSuccess = chunkIndex.compareAndSet(prevIndex, speedPeakIndex);

            if (debug) {
                PuffLog.debugFormat("当前速度 %s kb, 处于降速阶段,寻找上一个增长点chunkSize=[%d]kb，设置是否成功:%b,id=%d",
                        currentSpeed, (chunkSize / 1024), setSuccess, Thread.currentThread().getId());
            }
        } else if (currentChunkSize == 768 * 1024) {
            chunkSizeKb = 512;
            seqIndex.incrementAndGet();

            chunkIndex.set(0);
            speedHistory.clear();

            if (debug) {
                PuffLog.debugFormat("初始的chunkSize下降到 %dkb", chunkSizeKb);
            }
        } else {
            if (debug) {
                PuffLog.debugFormat("已经降到最低 %dkb", chunkSizeKb);
            }
        }
    }

    public final int indexOf(long chunkSize) {
        // Counts whole steps above the base: with base 768 and factor 256, 1310720 bytes gives
        // 524288 / 256 / 1024 = 2. Sizes that fall between steps truncate down.
        return (int) ((chunkSize - chunkSizeKb * 1024) / chunkFactor / 1024);
    }

    public final float speedFactor(long speed) {
        return speed <= 100 ? 1.5f : 1.0f;
    }

}
