package com.ss.berris.themes;

import android.app.Activity;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * Downloads a theme's APK from its url to its local path (FileDownloader, set up at start) and
 * reports progress in percent; one download at a time.
 */
public class ThemeDownloader {

    public interface DownloadListener {
        void onComplete();

        void onProgress(int progress);

        void onError();
    }

    private int downloadId;

    public ThemeDownloader(Activity activity) {
    }

    public void downloadTheme(Theme theme, final DownloadListener listener) {
        cancel();
        downloadId = FileDownloader.getImpl().create(theme.getUrl())
                .setPath(theme.getLocalPath())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        if (totalBytes > 0) listener.onProgress((int) (soFarBytes * 100L / totalBytes));
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        downloadId = 0;
                        listener.onComplete();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        downloadId = 0;
                        listener.onError();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                })
                .start();
    }

    public void cancel() {
        if (downloadId != 0) {
            FileDownloader.getImpl().pause(downloadId);
            downloadId = 0;
        }
    }
}
