/*
 * Reports device memory as human-readable strings produced by Android's Formatter.formatFileSize.
 * Available memory comes from ActivityManager and total memory from the first line of
 * /proc/meminfo. Both methods catch every exception and return "" when formatting was not reached.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemoryUtils2 {
    /**
     * 获取当前可用内存，返回格式化后的字符串。
     *
     * @param context
     * @return 当前可用内存大小
     */
    public static String getAvailableMemory(Context context) {
        //  内存管理器
        String memoryStr = "";
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();

            am.getMemoryInfo(outInfo);//    输出的内存信息

            // availMem is already in bytes, so it is passed to the formatter unchanged.
            long availMemSize = outInfo.availMem;    //    剩余内存
            memoryStr = Formatter.formatFileSize(context, availMemSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return memoryStr;
    }

    /**
     * 获取系统总内存，返回格式化后的字符串
     *
     * @param context 可传入应用程序上下文。
     * @return 系统总内存大小
     */
    public static String getTotalMemory(Context context) {
        //系统内存信息文件
        String memInfoPath = "/proc/meminfo";
        String firstLine = "";
        String memoryStr = "";

        try {
            FileReader fileReader = new FileReader(memInfoPath);

            BufferedReader bufferedReader = new BufferedReader(
                    fileReader, 8192);

            //读出meminfo第一行数据
            firstLine = bufferedReader.readLine();

            // Splitting on whitespace turns "MemTotal:  3825092 kB" into [MemTotal:, 3825092, kB],
            // so index 1 holds the size in kilobytes.
            String[] memTotalFields = firstLine.split("\\s+");
            for (String num : memTotalFields) {
                Log.i(firstLine, num + "\t");
            }
            int initial_memory = Integer.valueOf(memTotalFields[1]);//    获得系统总内存 ，单位KB

            // Multiplying by 1024L in long arithmetic converts kilobytes to bytes without int
            // overflow: 3825092 KB becomes 3916894208 bytes.
            long total_memory = new Long(initial_memory * 1024L);
            bufferedReader.close();

            //    将byte转换为 “xxmb” 或者 “xxgb” 或者'xxtb"的格式
            memoryStr = Formatter.formatFileSize(context, total_memory);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return memoryStr;
    }
}
