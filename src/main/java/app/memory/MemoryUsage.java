package app.memory;

import android.os.Debug;

/**
 * 動態取得 App 記憶體占用（MB）
 * 使用 Debug.getMemoryInfo() 方式
 */
public class MemoryUsage {

    public static int getTotalPssMb() {
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);  // 取得目前 App 記憶體資訊
        // Total PSS is in KB; integer division truncates, so 150000 KB gives 146 MB.
        return memoryInfo.getTotalPss() / 1024; // KB → MB
    }
}
