/*
 * Trade serving file upload and download pushes. As a FileUpload it builds the upload rules for
 * each request from the static folder, and the @Upload push receives the saved MultipartFile. The
 * three @Download pushes return a FileModel, an InputStream or a path string, each pointing at
 * content the tests prepare.
 */
package com.solvodor.easytrade.test.trade;

import com.solvodor.easytrade.annotation.Download;
import com.solvodor.easytrade.annotation.Push;
import com.solvodor.easytrade.annotation.Trade;
import com.solvodor.easytrade.annotation.Upload;
import com.solvodor.easytrade.core.file.FileUpload;
import com.solvodor.easytrade.core.file.FileUploadConfiguration;
import com.solvodor.easytrade.http.core.ApplicationContext;
import com.solvodor.easytrade.http.domain.FileModel;
import com.solvodor.easytrade.http.domain.MultipartFile;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

@Trade(channel = "test", transCode = "file")
public class FileTrade implements FileUpload {

    /** Folder that uploads are saved to and downloads are served from; set by the tests. */
    public static String folder;

    /** Set when the stream that {@link #stream()} returned is closed. */
    public static boolean streamClosed;

    @Override
    public FileUploadConfiguration getFileConfiguration(ApplicationContext context) {
        // Built anew on each call from the static folder, so tests must set folder before any
        // upload. The type list allows txt and pdf, and files above 1024 bytes are refused.
        FileUploadConfiguration configuration = new FileUploadConfiguration();
        configuration.setSavePath(folder);
        configuration.setFileType("txt.pdf");
        configuration.setFileSizeMax(1024L);
        return configuration;
    }

    @Push
    @Upload
    public void upload(ApplicationContext context, MultipartFile file, String note) {
        context.setRstObject("path", file.getDiskFilePath()).setRstObject("type", file.getFileType())
                .setRstObject("name", file.getFileName()).setRstObject("note", note);
    }

    @Push
    @Download
    public FileModel model() {
        FileModel model = new FileModel();
        // FileModel separates the file on disk from the name sent to the client.
        model.setFilePath(folder + "/report.txt");
        model.setFileName("月报.txt");
        return model;
    }

    @Push
    @Download
    public InputStream stream() {
        // close is overridden so the test can see that the framework closed the stream after
        // sending it.
        return new ByteArrayInputStream("streamed".getBytes()) {
            @Override
            public void close() {
                streamClosed = true;
            }
        };
    }

    @Push
    @Download
    public String path() {
        return folder + "/report.txt";
    }
}
