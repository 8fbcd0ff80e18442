// Stand-in for Play's task listener: e(task) runs once the task is complete.
package n4;

public interface b_2 {
    void e(i_2 task);
}
