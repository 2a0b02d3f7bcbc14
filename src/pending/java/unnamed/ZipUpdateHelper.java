/*
 * Decides which offline packages need downloading. It compares a requested name-to-ZipInfo map
 * with the zip files in the environment's download directory and with the md5 values kept in Weex
 * storage. getZipsToUpdate builds a new map and leaves the input unchanged.
 */
package unnamed;

import com.privetix.weex.entity.ZipInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 离线包下载管理
 */

public class ZipUpdateHelper {

    /**
     * Returns everything when the directory is missing or holds no zips. Otherwise an entry is
     * skipped only when its stored md5 matches and <name>.zip exists. For example, with a and b
     * requested, a matching and a.zip present, and b's md5 changed, only b is returned.
     */
    public static Map<String, ZipInfo> getZipsToUpdate(Map<String, ZipInfo> zipInfoMap) {
        Map<String, ZipInfo> map = new HashMap<>();
        File cacheDir = new File(DownloadManager2.downloadRoot + File.separator + WeexManager.environment);

        if (!cacheDir.exists()) {
            map.putAll(zipInfoMap);
            return map;
        }

        List<String> nameList = listZipNames(cacheDir);
        if (nameList.size() == 0) {
            map.putAll(zipInfoMap);
            return map;
        }

        Map<String, ZipInfo> filteredMap = filterByMd5(zipInfoMap);
        for (Map.Entry<String, ZipInfo> element : zipInfoMap.entrySet()) {
            if (!filteredMap.entrySet().contains(element)) {
                if (nameList.contains(element.getKey())) {
                    continue;
                }
            }

            map.put(element.getKey(), element.getValue());
        }

        return map;
    }

    public static List<String> listZipNames(File cacheDir) {
        List<String> names = new ArrayList<>();
        File[] files = cacheDir.listFiles();

        if (files != null) {
            for (File file : files) {
                if (file.isFile() && "zip".equals(FileUtils3.getExtension(file.getName()))) {
                    names.add(FileUtils4.getNameWithoutExtension(file.getName()));
                }
            }
        }

        return names;
    }

    /**
     * Looks up each stored md5 under '<name>_<environment>' with '' as the default, and keeps only
     * entries whose md5 differs.
     */
    public static Map<String, ZipInfo> filterByMd5(Map<String, ZipInfo> map) {
        Map<String, ZipInfo> filteredMap = new HashMap<>();

        for (Map.Entry<String, ZipInfo> entry : map.entrySet()) {
            String key = entry.getKey() + "_" + WeexManager.environment;
            String md5 = (String) WeexComponentHolder.getWeexStorage().get(key, "");
            if (md5.equals(entry.getValue().getMd5())) {
                continue;
            }
            filteredMap.put(entry.getKey(), entry.getValue());
        }

        return filteredMap;
    }
}
