/*
 * Packs files from several source paths into one zip archive, filtered by name. zipFilesWithReg
 * opens the output stream and calls zipFile for each existing source. zipFile recurses into
 * folders, builds entry names from the path prefix and asks matches whether a file goes in. It
 * returns how many entries it wrote.
 */
package com.ql.shor.qlive_util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Zips the files under the given paths (folders recursively, entries relative to each path's
     * parent) whose names match one of the patterns, found anywhere in the name, into zipFilePath.
     * Returns true when at least one file went in; with none, no zip is left behind.
     */
    public static boolean zipFilesWithReg(List<String> srcFilePaths, String zipFilePath, List<String> regs) throws IOException {
        File zipFile = new File(zipFilePath);
        if (zipFile.getParentFile() != null) {
            zipFile.getParentFile().mkdirs();
        }
        int count = 0;
        // The archive is written and closed before the count is checked, so an empty archive file
        // exists until it is deleted below.
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (String path : srcFilePaths) {
                File src = new File(path);
                if (src.exists()) {
                    count += zipFile(src, "", zos, regs);
                }
            }
        }
        if (count == 0) {
            zipFile.delete();
        }
        return count > 0;
    }

    private static int zipFile(File src, String parentPath, ZipOutputStream zos, List<String> regs) throws IOException {
        // Example: a source folder logs holding a.txt gives the entry logs/a.txt, since each level
        // appends its name and a slash.
        String entryName = parentPath + src.getName();
        if (src.isDirectory()) {
            int count = 0;
            // listFiles gives null when the folder cannot be read, and such a folder adds nothing.
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    count += zipFile(child, entryName + "/", zos, regs);
                }
            }
            return count;
        }
        // Only files are filtered. Folders are always descended, and an empty or unmatched folder
        // gets no entry of its own.
        if (!matches(src.getName(), regs)) {
            return 0;
        }
        zos.putNextEntry(new ZipEntry(entryName));
        try (InputStream in = new FileInputStream(src)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                zos.write(buffer, 0, len);
            }
        }
        zos.closeEntry();
        return 1;
    }

    private static boolean matches(String name, List<String> regs) {
        if (regs == null || regs.isEmpty()) {
            return true;
        }
        for (String reg : regs) {
            // Each pattern is compiled on every call. find() matches anywhere in the name, so the
            // pattern log accepts app.log.1.
            if (Pattern.compile(reg).matcher(name).find()) {
                return true;
            }
        }
        return false;
    }
}
