/*
 * Holds the details of one uploaded file together with the commons-fileupload FileItem it was read
 * from. Every field is set separately through its setter with no checks, so the names, size and
 * flags are only as accurate as the code that fills them. The object is a plain carrier and does
 * not read or write the file itself.
 */
package com.solvodor.easytrade.http.domain;

import org.apache.commons.fileupload.FileItem;

/**
 * 上传文件信息封装类
 */
public class MultipartFile {
    private String fileName;
    private String fileType;
    private String diskFileName;
    private String diskFilePath;
    /**
     * Held as a long, so sizes above the int range fit.
     */
    private long fileSize;
    private String fieldName;
    private boolean memory;
    /**
     * The underlying upload item; it is kept alongside the copied fields, so the two can differ if
     * one is changed without the other.
     */
    private FileItem item;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getDiskFileName() {
        return diskFileName;
    }

    public void setDiskFileName(String diskFileName) {
        this.diskFileName = diskFileName;
    }

    public String getDiskFilePath() {
        return diskFilePath;
    }

    public void setDiskFilePath(String diskFilePath) {
        this.diskFilePath = diskFilePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public boolean isMemory() {
        return memory;
    }

    public void setMemory(boolean memory) {
        this.memory = memory;
    }

    public FileItem getItem() {
        return item;
    }

    public void setItem(FileItem item) {
        this.item = item;
    }

    @Override
    public String toString() {
        // Prints metadata and the item's own text form, not the file contents.
        return "MultipartFile{" +
                "fileName='" + fileName + '\'' +
                ", fileType='" + fileType + '\'' +
                ", diskFileName='" + diskFileName + '\'' +
                ", diskFilePath='" + diskFilePath + '\'' +
                ", fileSize=" + fileSize +
                ", fieldName='" + fieldName + '\'' +
                ", memory=" + memory +
                ", item=" + item +
                '}';
    }
}
