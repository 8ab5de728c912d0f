package com.melbelio.mall.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File helpers for the share pages' saved pictures.
 */
public class Util {

    /**
     * The plain files directly inside dirPath (sub-folders left out), sorted by name. A path that
     * is not a readable folder gives an empty array, never null.
     */
    public File[] getFilesFromDis(String dirPath) {
        List<File> result = new ArrayList<>();
        if (dirPath != null) {
            File[] children = new File(dirPath).listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isFile()) {
                        result.add(child);
                    }
                }
            }
        }
        File[] files = result.toArray(new File[0]);
        Arrays.sort(files);
        return files;
    }
}
