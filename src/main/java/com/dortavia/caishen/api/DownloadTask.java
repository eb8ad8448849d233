/*
 * Downloads a file from the downloader's URL into its apkDir on a background thread and reports
 * through its handler: message 1 after every read, 3 when the stream ends, and 2 with the
 * exception text on an I/O error. It reads downloadUrl, apkDir and cancelled from the shared
 * ApkDownloader and writes apkName and progress back into it. Those fields must be set before run,
 * and whoever handles the messages reads them.
 */
package com.dortavia.caishen.api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// 下载APK文件，通过handler发送下载进度
class DownloadTask implements Runnable {
    final ApkDownloader downloader;

    DownloadTask(ApkDownloader apkdownloader) {
        downloader = apkdownloader;
    }

    @Override
    public void run() {
        InputStream inputStream;
        FileOutputStream fileOutputStream;
        fileOutputStream = null;
        inputStream = null;
        URL url;
        HttpURLConnection httpURLConnection;
        int contentLength;
        httpURLConnection = null;
        try {
            // 生成URL
            url = new URL(downloader.downloadUrl);
            // 创建链接
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // 获取数据大小
            contentLength = httpURLConnection.getContentLength();
            // getFile returns the path plus any query, so the name is everything after the last
            // slash: "/dl/app.apk?v=2" gives "app.apk?v=2".
            String fileName=httpURLConnection.getURL().getFile();
            downloader.apkName=fileName.substring(fileName.lastIndexOf('/')+1);

            // 获取根目录
            File rootDir = new File(downloader.apkDir + File.separator);
            // 不存在则创建
            if (!rootDir.exists())
                rootDir.mkdir();

            // 获取APK文件路径
            File file = new File(downloader.apkDir + File.separator
                    + downloader.apkName);
            // 文件是否已经存在
            if (!file.exists()) {
                file.createNewFile();
            } else {
                // Deleting an existing file is enough, because the FileOutputStream below creates
                // it again, empty.
                file.delete();
            }

            // 获取InputStream
            inputStream = httpURLConnection.getInputStream();
            // 创建FileOutputStream
            fileOutputStream = new FileOutputStream(file);

            int total = 0;
            byte[] buffer = new byte[512]; // 指定缓冲区大小读写
            while (true) {
                // 读取input到缓冲区
                int count = inputStream.read(buffer);
                // 已经读取的大小（此次读取与之前读取的累加）
                total += Math.max(count, 0);

                // 计算百分比，大小未知时不计算
                if (contentLength > 0) {
                    // The long multiply keeps large files from overflowing int: 30,000,000 bytes
                    // read of 60,000,000 gives 3,000,000,000 / 60,000,000 = 50. When the length is
                    // unknown (-1), progress keeps its old value.
                    downloader.progress = (int) (total * 100L / contentLength);
                }
                // 发送更新进度
                downloader.handler.sendEmptyMessage(1);
                // Message 1 is sent before this test, so the final read of -1 also sends a
                // progress update just before message 3.
                if (count > 0) {
                    // 将数据写入到fileOutputStream
                    fileOutputStream.write(buffer, 0, count);
                } else {
                    // 数据读取完毕
                    downloader.handler.sendEmptyMessage(3);
                    break;
                }
                // Cancellation is checked only after a chunk has been written, and breaking here
                // sends neither 3 nor 2.
                if (downloader.cancelled) {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            downloader.handler.sendMessage(downloader.handler.obtainMessage(2, e.toString()));
        } finally {
            // 终止连接
            if (httpURLConnection != null)
                httpURLConnection.disconnect();

            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
