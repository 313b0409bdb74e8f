/*
 * Plain holder for a downloaded file, filled by HttpCallHandle.download: the name the server gave,
 * its type, the name used on disk and the full path written to; toString lists all four fields.
 */
package com.solvodor.easytrade.http.util;

/**
 * 文件对象
 */
public class FileItem {

    /**
     * Name read from the response's Content-Disposition header through
     * HttpClientHandle.getFileName.
     */
    private String fileName;
    private String fileType;
    /**
     * Name the file is saved under; download derives it from the type, not from fileName.
     */
    private String diskFileName;
    private String diskFilePath;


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

    @Override
    public String toString() {
        return "FileItems{" +
                "fileName='" + fileName + '\'' +
                ", fileType='" + fileType + '\'' +
                ", diskFileName='" + diskFileName + '\'' +
                ", diskFilePath='" + diskFilePath + '\'' +
                '}';
    }
}
