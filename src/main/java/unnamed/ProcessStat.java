/*
 * Holds one process's parsed stat fields; totalTime sums its own and its children's user and
 * system times.
 */
package unnamed;

public class ProcessStat {
    public int pid;
    public String name;
    public String state;
    public long userTime;
    public long systemTime;
    public long childUserTime;
    public long childSystemTime;


    public long totalTime() {
        return userTime + systemTime + childUserTime + childSystemTime;
    }
}
