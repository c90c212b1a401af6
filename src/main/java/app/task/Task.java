/*
 * Defines a task whose run method does nothing unless a subclass overrides it.
 */
package app.task;

/*任务类*/
public class Task {

    public void run(){
    }

}
