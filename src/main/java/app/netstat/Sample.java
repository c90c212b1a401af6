/*
 * Holds a keyed, weighted time span whose start and last-record times both begin at 0.
 */
package app.netstat;

/**
* 时间片段
*/
public class Sample {
       public final String key;
       public final double weight;
       // start time
       public long startTime = 0;
       // last record time
       public long lastTime = 0;
       public Sample(String key, double weight) {
          this.key = key;
        this.weight = weight;
      }
    }
